/*
 * Wraps the activity's loadFiles as a Runnable so the load can be queued or posted rather than
 * called directly.
 */
package cn.telvobex.feep.knowledge;

final class FolderFileRefreshRunnable implements Runnable {

    private final FolderFileListActivity activity;

    private FolderFileRefreshRunnable(FolderFileListActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(FolderFileListActivity activity) {
        return new FolderFileRefreshRunnable(activity);
    }

    @Override
    public void run() {
        activity.loadFiles();
    }
}
