/*
 * Forwards item clicks from a HeaderFooterRecyclerAdapter to the owning MessageSearchActivity,
 * passing the clicked view and item object on unchanged; instances come only from create because
 * the constructor is private.
 */
package cn.telvobex.feep.commonality;

import android.view.View;

import cn.telvobex.feep.core.base.views.adapter.HeaderFooterRecyclerAdapter;

final class MessageSearchViewListener implements HeaderFooterRecyclerAdapter.OnItemClickListener {

    private final MessageSearchActivity activity;

    private MessageSearchViewListener(MessageSearchActivity activity) {this.activity = activity;}

    public static HeaderFooterRecyclerAdapter.OnItemClickListener create(MessageSearchActivity activity) {
        return new MessageSearchViewListener(activity);
    }

    @Override
    public void onItemClick(View view, Object o) {
        activity.onItemClick(view, o);
    }
}
