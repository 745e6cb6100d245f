/*
 * Forwards HeaderFooterRecyclerAdapter item clicks to FormSearchActivity.onSearchItemClick, with
 * the clicked view and item.
 */
package cn.telvobex.feep.form;

import android.view.View;

import cn.telvobex.feep.core.base.views.adapter.HeaderFooterRecyclerAdapter;

final class FormSearchItemListener implements HeaderFooterRecyclerAdapter.OnItemClickListener {
    private final FormSearchActivity activity;

    private FormSearchItemListener(FormSearchActivity activity) {
        this.activity = activity;
    }

    public static HeaderFooterRecyclerAdapter.OnItemClickListener create(FormSearchActivity activity) {
        return new FormSearchItemListener(activity);
    }

    @Override
    public void onItemClick(View view, Object item) {
        // The item is passed on as an Object, with no cast or null check here.
        activity.onSearchItemClick(view, item);
    }
}
