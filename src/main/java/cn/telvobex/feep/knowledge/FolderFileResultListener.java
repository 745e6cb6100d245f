/*
 * Relays the adapter's selection changes to the activity: each onSelectionChanged call passes its
 * position and list straight to the activity's method of the same name.
 */
package cn.telvobex.feep.knowledge;

import cn.telvobex.feep.knowledge.adapter.FileAndFolderAdapter;

import java.util.List;

final class FolderFileResultListener implements FileAndFolderAdapter.SelectionListener {

    private final FolderFileListActivity activity;

    private FolderFileResultListener(FolderFileListActivity activity) {
        this.activity = activity;
    }

    public static FileAndFolderAdapter.SelectionListener create(FolderFileListActivity activity) {
        return new FolderFileResultListener(activity);
    }

    @Override
    public void onSelectionChanged(int position, List list) {
        // The list is a raw type, so its element types are not checked on the way through.
        activity.onSelectionChanged(position, list);
    }
}
