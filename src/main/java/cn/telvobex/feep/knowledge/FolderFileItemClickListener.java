/*
 * Adapts the recycler adapter's long-click callback to the activity: each item long-click calls
 * onItemLongClick with the pressed view and the item object the adapter supplies.
 */
package cn.telvobex.feep.knowledge;

import android.view.View;

import cn.telvobex.feep.core.base.views.adapter.HeaderFooterRecyclerAdapter;

final class FolderFileItemClickListener implements HeaderFooterRecyclerAdapter.OnItemLongClickListener {

    private final FolderFileListActivity activity;

    private FolderFileItemClickListener(FolderFileListActivity activity) {
        this.activity = activity;
    }

    public static HeaderFooterRecyclerAdapter.OnItemLongClickListener create(FolderFileListActivity activity) {
        return new FolderFileItemClickListener(activity);
    }

    @Override
    public void onItemLongClick(View view, Object o) {
        // The item arrives as a plain Object and is passed on uncast and unchecked.
        activity.onItemLongClick(view, o);
    }
}
