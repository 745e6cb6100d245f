package cn.telvobex.feep.knowledge;

import android.view.View;

/**
 * Clicks go to onMoveClick with the clicked view; this class holds the activity strongly and
 * nothing else.
 */
final class FolderFileDownloadClickListener implements View.OnClickListener {

    private final FolderFileListActivity activity;

    private FolderFileDownloadClickListener(FolderFileListActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FolderFileListActivity activity) {
        return new FolderFileDownloadClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onMoveClick(view);
    }
}
