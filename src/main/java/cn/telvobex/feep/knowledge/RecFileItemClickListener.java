/*
 * Adapts the recycler adapter's item-click callback to RecFileListFormMsgActivity: each click
 * forwards the view and item object unchanged to the activity's onItemClick.
 */
package cn.telvobex.feep.knowledge;

import android.view.View;

import cn.telvobex.feep.core.base.views.adapter.HeaderFooterRecyclerAdapter;

final class RecFileItemClickListener implements HeaderFooterRecyclerAdapter.OnItemClickListener {

    private final RecFileListFormMsgActivity activity;

    private RecFileItemClickListener(RecFileListFormMsgActivity activity) {
        this.activity = activity;
    }

    public static HeaderFooterRecyclerAdapter.OnItemClickListener create(RecFileListFormMsgActivity activity) {
        return new RecFileItemClickListener(activity);
    }

    @Override
    public void onItemClick(View view, Object o) {
        // No cast or null check here; the activity receives the raw object.
        activity.onItemClick(view, o);
    }
}
