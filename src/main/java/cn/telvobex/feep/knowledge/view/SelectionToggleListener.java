/*
 * Adapter long-press listener that holds the list fragment and forwards each long press to
 * onItemSelect, which toggles selection mode whichever item was pressed.
 */
package cn.telvobex.feep.knowledge.view;

import android.view.View;

import cn.telvobex.feep.core.base.views.adapter.HeaderFooterRecyclerAdapter;

final class SelectionToggleListener implements HeaderFooterRecyclerAdapter.OnItemLongClickListener {
    private final KnowledgeListFragment fragment;

    private SelectionToggleListener(KnowledgeListFragment fragment) {
        this.fragment = fragment;
    }

    public static HeaderFooterRecyclerAdapter.OnItemLongClickListener create(KnowledgeListFragment fragment) {
        return new SelectionToggleListener(fragment);
    }

    @Override
    public void onItemLongClick(View view, Object object) {
        fragment.onItemSelect(view, object);
    }
}
