/*
 * Forwards each click on the view it is attached to to the activity's onDeleteClick, passing the
 * clicked view through unchanged.
 */
package cn.telvobex.feep.knowledge;

import android.view.View;

final class FolderFileBackClickListener implements View.OnClickListener {

    private final FolderFileListActivity activity;

    private FolderFileBackClickListener(FolderFileListActivity activity) {
        this.activity = activity;
    }

    /**
     * Every call returns a new listener bound to the given activity.
     */
    public static View.OnClickListener create(FolderFileListActivity activity) {
        return new FolderFileBackClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onDeleteClick(view);
    }
}
