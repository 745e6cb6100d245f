/*
 * Click listener bound to one list row that remembers its adapter and FEListItem and, on click,
 * calls ApprovalListAdapter.onItemClick with that item, so the adapter can report which row was
 * tapped.
 */
package cn.telvobex.feep.commonality.adapter;

import android.view.View;

import cn.telvobex.feep.commonality.bean.FEListItem;

final class ApprovalItemClickListener implements View.OnClickListener {

    private final ApprovalListAdapter adapter;
    private final FEListItem item;

    private ApprovalItemClickListener(ApprovalListAdapter adapter, FEListItem item) { this.adapter = adapter;
        this.item = item;
    }

    public static View.OnClickListener create(ApprovalListAdapter adapter, FEListItem item) {
        return new ApprovalItemClickListener(adapter, item);
    }

    @Override
    public void onClick(View view) {
        adapter.onItemClick(item, view);
    }
}
