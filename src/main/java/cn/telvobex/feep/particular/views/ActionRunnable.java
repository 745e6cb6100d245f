/*
 * Adapts a ParticularContentView.Action to Runnable so it can be passed wherever a Runnable is
 * expected; run simply calls execute on the wrapped action.
 */
package cn.telvobex.feep.particular.views;

final class ActionRunnable implements Runnable {
    private final ParticularContentView.Action action;

    private ActionRunnable(ParticularContentView.Action action) {
        this.action = action;
    }

    public static Runnable create(ParticularContentView.Action action) {
        return new ActionRunnable(action);
    }

    @Override
    public void run() {
        action.execute();
    }
}
