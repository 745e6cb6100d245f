/*
 * Forwards each click to the activity's onSelectAllClick with the clicked view, holding no state
 * besides the activity.
 */
package cn.telvobex.feep.knowledge;

import android.view.View;

final class FolderFileSortClickListener implements View.OnClickListener {

    private final FolderFileListActivity activity;

    private FolderFileSortClickListener(FolderFileListActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FolderFileListActivity activity) {
        return new FolderFileSortClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onSelectAllClick(view);
    }
}
