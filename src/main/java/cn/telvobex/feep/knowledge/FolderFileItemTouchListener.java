/*
 * Adapts the recycler adapter's item-click callback: each item click reaches the activity's
 * onItemClick with the view and the item object unchanged.
 */
package cn.telvobex.feep.knowledge;

import android.view.View;

import cn.telvobex.feep.core.base.views.adapter.HeaderFooterRecyclerAdapter;

final class FolderFileItemTouchListener implements HeaderFooterRecyclerAdapter.OnItemClickListener {

    private final FolderFileListActivity activity;

    private FolderFileItemTouchListener(FolderFileListActivity activity) {
        this.activity = activity;
    }

    public static HeaderFooterRecyclerAdapter.OnItemClickListener create(FolderFileListActivity activity) {
        return new FolderFileItemTouchListener(activity);
    }

    @Override
    public void onItemClick(View view, Object o) {
        // No cast or null check happens here; whatever object the adapter hands over goes straight
        // through.
        activity.onItemClick(view, o);
    }
}
