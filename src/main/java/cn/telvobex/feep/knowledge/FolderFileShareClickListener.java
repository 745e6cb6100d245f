package cn.telvobex.feep.knowledge;

import android.view.View;

/**
 * Clicks go to the activity's download handler with the clicked view; this class keeps no state of
 * its own.
 */
final class FolderFileShareClickListener implements View.OnClickListener {

    private final FolderFileListActivity activity;

    private FolderFileShareClickListener(FolderFileListActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FolderFileListActivity activity) {
        return new FolderFileShareClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onDownloadClick(view);
    }
}
