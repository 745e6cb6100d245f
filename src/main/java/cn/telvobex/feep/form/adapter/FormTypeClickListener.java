/*
 * Click listener tied to one recycler row. It captures the adapter, the row's holder and the row's
 * item at bind time. On a click it hands all three, plus the clicked view, to
 * FormTypeAdapter.handleItemClick.
 */
package cn.telvobex.feep.form.adapter;

import android.view.View;

import cn.telvobex.android.protocol.model.FormTypeItem;

final class FormTypeClickListener implements View.OnClickListener {

    private final FormTypeAdapter adapter;
    private final FormTypeAdapter.FormTypeViewHolder holder;
    private final FormTypeItem item;

    private FormTypeClickListener(FormTypeAdapter adapter, FormTypeAdapter.FormTypeViewHolder holder, FormTypeItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    public static View.OnClickListener create(FormTypeAdapter adapter, FormTypeAdapter.FormTypeViewHolder holder, FormTypeItem item) {
        return new FormTypeClickListener(adapter, holder, item);
    }

    @Override
    public void onClick(View view) {
        adapter.handleItemClick(holder, item, view);
    }
}
