/*
 * Runnable that calls the activity's toggleSoftKeyboard when run, so a keyboard toggle can be
 * posted for later instead of happening at once.
 */
package cn.telvobex.feep.particular;

final class ParticularRunnable implements Runnable {
    private final ParticularActivity activity;

    private ParticularRunnable(ParticularActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(ParticularActivity activity) {
        return new ParticularRunnable(activity);
    }

    @Override
    public void run() {
        activity.toggleSoftKeyboard();
    }
}
