/*
 * Forwards each click to the activity's onLeftTextClick with the clicked view; only the activity
 * reference is stored.
 */
package cn.telvobex.feep.knowledge;

import android.view.View;

final class FolderFileMenuClickListener implements View.OnClickListener {

    private final FolderFileListActivity activity;

    private FolderFileMenuClickListener(FolderFileListActivity activity) {
        this.activity = activity;
    }

    /**
     * Every call builds a new listener for the given activity.
     */
    public static View.OnClickListener create(FolderFileListActivity activity) {
        return new FolderFileMenuClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onLeftTextClick(view);
    }
}
