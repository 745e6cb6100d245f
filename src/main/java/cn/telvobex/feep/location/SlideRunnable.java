/*
 * Runnable that calls the activity's notifyUpdate each time it runs, holding the activity in a
 * final field set by create.
 */
package cn.telvobex.feep.location;

final class SlideRunnable implements Runnable {
    private final LocationChooseWithSlideActivity activity;

    private SlideRunnable(LocationChooseWithSlideActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(LocationChooseWithSlideActivity activity) {
        return new SlideRunnable(activity);
    }

    @Override
    public void run() {
        activity.notifyUpdate();
    }
}
