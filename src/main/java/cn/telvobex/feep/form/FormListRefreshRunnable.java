/*
 * Wraps FormListActivity.refreshList as a Runnable, so the refresh can be passed wherever a
 * Runnable is accepted.
 */
package cn.telvobex.feep.form;

final class FormListRefreshRunnable implements Runnable {
    private final FormListActivity activity;

    private FormListRefreshRunnable(FormListActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(FormListActivity activity) {
        return new FormListRefreshRunnable(activity);
    }

    @Override
    public void run() {
        activity.refreshList();
    }
}
