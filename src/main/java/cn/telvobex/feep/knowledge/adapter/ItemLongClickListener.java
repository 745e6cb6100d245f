/*
 * Long-press handler for one row of any SelectableListAdapter, holding the item and holder
 * captured at bind time. onLongClick returns whatever handleItemLongClick returns, and Android
 * uses that value to decide whether the press was consumed. The row is toggled in either case.
 */
package cn.telvobex.feep.knowledge.adapter;

import android.view.View;

import cn.telvobex.feep.knowledge.model.ListBaseItem;

final class ItemLongClickListener implements View.OnLongClickListener {
    private final SelectableListAdapter adapter;
    private final ListBaseItem item;
    private final SelectableListAdapter.ItemViewHolder holder;

    private ItemLongClickListener(SelectableListAdapter adapter, ListBaseItem item, SelectableListAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    public static View.OnLongClickListener create(SelectableListAdapter adapter, ListBaseItem item, SelectableListAdapter.ItemViewHolder holder) {
        return new ItemLongClickListener(adapter, item, holder);
    }

    @Override
    public boolean onLongClick(View v) {
        return adapter.handleItemLongClick(item, holder, v);
    }
}
