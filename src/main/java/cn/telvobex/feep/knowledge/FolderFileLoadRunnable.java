/*
 * Wraps the activity's stopRefresh in a Runnable so it can be queued or passed wherever a task is
 * accepted.
 */
package cn.telvobex.feep.knowledge;

final class FolderFileLoadRunnable implements Runnable {

    private final FolderFileListActivity activity;

    private FolderFileLoadRunnable(FolderFileListActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(FolderFileListActivity activity) {
        return new FolderFileLoadRunnable(activity);
    }

    @Override
    public void run() {
        // Runs on whichever thread executes the task.
        activity.stopRefresh();
    }
}
