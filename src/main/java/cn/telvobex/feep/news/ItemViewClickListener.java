/*
 * Ties one list item to its row view. A click on the row calls back into the adapter with that
 * item and the view, and the adapter forwards it to its listener if one is set.
 */
package cn.telvobex.feep.news;

import android.view.View;

import cn.telvobex.feep.commonality.bean.FEListItem;

final class ItemViewClickListener implements View.OnClickListener {

    private final NewsAdapter adapter;
    private final FEListItem item;

    private ItemViewClickListener(NewsAdapter adapter, FEListItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    public static View.OnClickListener create(NewsAdapter adapter, FEListItem item) {
        return new ItemViewClickListener(adapter, item);
    }

    @Override
    public void onClick(View view) {
        adapter.onItemClick(item, view);
    }
}
