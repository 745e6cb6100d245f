/*
 * Task posted to the refresh layout by onRefreshStart. When it runs on the UI thread, it turns the
 * activity's refresh spinner on.
 */
package cn.telvobex.feep.news;

final class ShowRefreshRunnable implements Runnable {

    private final NewsBulletinActivity activity;

    private ShowRefreshRunnable(NewsBulletinActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(NewsBulletinActivity activity) {
        return new ShowRefreshRunnable(activity);
    }

    @Override
    public void run() {
        activity.showRefreshing();
    }
}
