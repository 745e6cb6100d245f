/*
 * Task the activity's main-looper handler runs one second after a page of data arrives. It turns
 * the refresh spinner off through hideRefreshing.
 */
package cn.telvobex.feep.news;

final class StopRefreshRunnable implements Runnable {

    private final NewsBulletinActivity activity;

    private StopRefreshRunnable(NewsBulletinActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(NewsBulletinActivity activity) {
        return new StopRefreshRunnable(activity);
    }

    @Override
    public void run() {
        activity.hideRefreshing();
    }
}
