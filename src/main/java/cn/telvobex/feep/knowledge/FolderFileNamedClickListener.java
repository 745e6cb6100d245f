/*
 * Carries a name fixed at creation; each click calls the activity's onNewFolderClick with that
 * name and the clicked view.
 */
package cn.telvobex.feep.knowledge;

import android.view.View;

final class FolderFileNamedClickListener implements View.OnClickListener {

    private final FolderFileListActivity activity;
    private final String name;

    private FolderFileNamedClickListener(FolderFileListActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    public static View.OnClickListener create(FolderFileListActivity activity, String name) {
        return new FolderFileNamedClickListener(activity, name);
    }

    @Override
    public void onClick(View view) {
        // Every click on this instance reuses the same stored name.
        activity.onNewFolderClick(name, view);
    }
}
