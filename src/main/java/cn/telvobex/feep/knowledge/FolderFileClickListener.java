/*
 * Forwards each click to the activity's onCreateFileClick with the clicked view; the listener
 * stores nothing but the activity reference.
 */
package cn.telvobex.feep.knowledge;

import android.view.View;

final class FolderFileClickListener implements View.OnClickListener {

    private final FolderFileListActivity activity;

    private FolderFileClickListener(FolderFileListActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns a fresh instance on every call.
     */
    public static View.OnClickListener create(FolderFileListActivity activity) {
        return new FolderFileClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onCreateFileClick(view);
    }
}
