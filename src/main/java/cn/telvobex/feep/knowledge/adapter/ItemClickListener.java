/*
 * Click handler for one row of any SelectableListAdapter. It keeps the adapter, holder and item
 * captured at bind time and forwards each tap to handleItemClick, which decides between opening
 * the item and toggling its selection. Instances come only from create, since the constructor is
 * private.
 */
package cn.telvobex.feep.knowledge.adapter;

import android.view.View;

import cn.telvobex.feep.knowledge.model.ListBaseItem;

final class ItemClickListener implements View.OnClickListener {
    private final SelectableListAdapter adapter;
    private final SelectableListAdapter.ItemViewHolder holder;
    private final ListBaseItem item;

    private ItemClickListener(SelectableListAdapter adapter, SelectableListAdapter.ItemViewHolder holder, ListBaseItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    public static View.OnClickListener create(SelectableListAdapter adapter, SelectableListAdapter.ItemViewHolder holder, ListBaseItem item) {

        return new ItemClickListener(adapter, holder, item);
    }

    @Override
    public void onClick(View v) {
        adapter.handleItemClick(holder, item, v);
    }
}
