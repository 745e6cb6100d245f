/*
 * Runnable that calls runDeferredTask on the activity it was created with each time it runs;
 * instances are built only through create.
 */
package cn.telvobex.feep;

final class MainActivityRunnable implements Runnable {
    private final FEMainActivity activity;

    private MainActivityRunnable(FEMainActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(FEMainActivity activity) {
        return new MainActivityRunnable(activity);
    }

    @Override
    public void run() {
        this.activity.runDeferredTask();
    }
}
