/*
 * Task the activity's main-looper handler runs one second after a load error. It turns the refresh
 * spinner off through hideRefreshingOnError.
 */
package cn.telvobex.feep.news;

final class StopRefreshOnErrorRunnable implements Runnable {

    private final NewsBulletinActivity activity;

    private StopRefreshOnErrorRunnable(NewsBulletinActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(NewsBulletinActivity activity) {
        return new StopRefreshOnErrorRunnable(activity);
    }

    @Override
    public void run() {
        activity.hideRefreshingOnError();
    }
}
