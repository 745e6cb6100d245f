/*
 * Binds one name to a click handler: each click calls the activity's onRenameClick with the name
 * captured at creation and the clicked view.
 */
package cn.telvobex.feep.knowledge;

import android.view.View;

final class FolderFileBoundClickListener implements View.OnClickListener {

    private final FolderFileListActivity activity;
    private final String name;

    private FolderFileBoundClickListener(FolderFileListActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    public static View.OnClickListener create(FolderFileListActivity activity, String name) {
        return new FolderFileBoundClickListener(activity, name);
    }

    @Override
    public void onClick(View view) {
        // The same stored name goes out on every click, so one listener instance serves exactly
        // one name.
        activity.onRenameClick(name, view);
    }
}
