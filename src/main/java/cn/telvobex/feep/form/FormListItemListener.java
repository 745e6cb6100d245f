/*
 * Adapts HeaderFooterRecyclerAdapter item clicks to FormListActivity.onFormItemClick, forwarding
 * the view and the clicked item.
 */
package cn.telvobex.feep.form;

import android.view.View;

import cn.telvobex.feep.core.base.views.adapter.HeaderFooterRecyclerAdapter;

final class FormListItemListener implements HeaderFooterRecyclerAdapter.OnItemClickListener {
    private final FormListActivity activity;

    private FormListItemListener(FormListActivity activity) {
        this.activity = activity;
    }

    public static HeaderFooterRecyclerAdapter.OnItemClickListener create(FormListActivity activity) {
        return new FormListItemListener(activity);
    }

    @Override
    public void onItemClick(View view, Object item) {
        // The item arrives as a plain Object and is forwarded uncast; this class makes no type or
        // null check.
        activity.onFormItemClick(view, item);
    }
}
