/*
 * Forwards each click to the activity's onNavigationBack with the clicked view; the listener
 * stores only the activity.
 */
package cn.telvobex.feep.knowledge;

import android.view.View;

final class FolderFileSearchClickListener implements View.OnClickListener {

    private final FolderFileListActivity activity;

    private FolderFileSearchClickListener(FolderFileListActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FolderFileListActivity activity) {
        return new FolderFileSearchClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onNavigationBack(view);
    }
}
