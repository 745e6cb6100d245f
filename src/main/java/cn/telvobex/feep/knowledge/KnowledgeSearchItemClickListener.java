/*
 * Adapts the recycler adapter's item-click callback for KnowledgeSearchActivity: each click sends
 * the view and the item object, uncast, to the activity's onItemClick.
 */
package cn.telvobex.feep.knowledge;

import android.view.View;

import cn.telvobex.feep.core.base.views.adapter.HeaderFooterRecyclerAdapter;

final class KnowledgeSearchItemClickListener implements HeaderFooterRecyclerAdapter.OnItemClickListener {

    private final KnowledgeSearchActivity activity;

    private KnowledgeSearchItemClickListener(KnowledgeSearchActivity activity) {
        this.activity = activity;
    }

    public static HeaderFooterRecyclerAdapter.OnItemClickListener create(KnowledgeSearchActivity activity) {
        return new KnowledgeSearchItemClickListener(activity);
    }

    @Override
    public void onItemClick(View view, Object o) {
        // The adapter's object is passed on without a type check.
        activity.onItemClick(view, o);
    }
}
