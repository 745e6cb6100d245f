/*
 * Forwards each click to the activity's onShareClick, passing the clicked view through; no state
 * beyond the activity reference is kept.
 */
package cn.telvobex.feep.knowledge;

import android.view.View;

final class FolderFileDeleteClickListener implements View.OnClickListener {

    private final FolderFileListActivity activity;

    private FolderFileDeleteClickListener(FolderFileListActivity activity) {
        this.activity = activity;
    }

    /**
     * A new instance comes back from each call.
     */
    public static View.OnClickListener create(FolderFileListActivity activity) {
        return new FolderFileDeleteClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onShareClick(view);
    }
}
