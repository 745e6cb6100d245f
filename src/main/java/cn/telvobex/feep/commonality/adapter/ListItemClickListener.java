/*
 * Row click listener that captures the adapter, the row's view holder and its FEListItem at bind
 * time and, on click, hands all three plus the clicked view to ListItemAdapter.onItemClick, which
 * reports the holder's root view and item.
 */
package cn.telvobex.feep.commonality.adapter;

import android.view.View;

import cn.telvobex.feep.commonality.bean.FEListItem;

final class ListItemClickListener implements View.OnClickListener {

    private final ListItemAdapter adapter;
    private final ListItemAdapter.ListItemViewHolder holder;
    private final FEListItem item;

    private ListItemClickListener(ListItemAdapter adapter, ListItemAdapter.ListItemViewHolder holder, FEListItem item) { this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    public static View.OnClickListener create(ListItemAdapter adapter, ListItemAdapter.ListItemViewHolder holder, FEListItem item) {
        return new ListItemClickListener(adapter, holder, item);
    }

    @Override
    public void onClick(View view) {
        adapter.onItemClick(holder, item, view);
    }
}
