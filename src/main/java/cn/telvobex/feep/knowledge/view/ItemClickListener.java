/*
 * Adapter item-tap listener that holds the list fragment and forwards each tap, with the tapped
 * view and its item, to onItemOpen.
 */
package cn.telvobex.feep.knowledge.view;

import android.view.View;

import cn.telvobex.feep.core.base.views.adapter.HeaderFooterRecyclerAdapter;

final class ItemClickListener implements HeaderFooterRecyclerAdapter.OnItemClickListener {
    private final KnowledgeListFragment fragment;

    private ItemClickListener(KnowledgeListFragment fragment) {
        this.fragment = fragment;
    }

    public static HeaderFooterRecyclerAdapter.OnItemClickListener create(KnowledgeListFragment fragment) {
        return new ItemClickListener(fragment);
    }

    @Override
    public void onItemClick(View view, Object object) {
        // The fragment casts object to FileAndFolder before passing it to the presenter.
        fragment.onItemOpen(view, object);
    }
}
