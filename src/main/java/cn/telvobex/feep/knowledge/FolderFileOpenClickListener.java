/*
 * Forwards each click to the activity's openMenu, passing the clicked view through unchanged and
 * keeping no state besides the activity.
 */
package cn.telvobex.feep.knowledge;

import android.view.View;

final class FolderFileOpenClickListener implements View.OnClickListener {

    private final FolderFileListActivity activity;

    private FolderFileOpenClickListener(FolderFileListActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FolderFileListActivity activity) {
        return new FolderFileOpenClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.openMenu(view);
    }
}
