/*
 * Forwards item clicks from a HeaderFooterRecyclerAdapter to the owning MessagesListActivity,
 * which holds the handling logic. The listener keeps no state besides that activity reference.
 */
package cn.telvobex.feep.message.activtity;

import android.view.View;

import cn.telvobex.feep.core.base.views.adapter.HeaderFooterRecyclerAdapter;

final class MessageItemClickListener implements HeaderFooterRecyclerAdapter.OnItemClickListener {

    private final MessagesListActivity activity;

    private MessageItemClickListener(MessagesListActivity activity) {
        this.activity = activity;
    }

    /**
     * This factory is the only way to get an instance, since the constructor is private, and it
     * returns the adapter's interface type.
     */
    public static HeaderFooterRecyclerAdapter.OnItemClickListener create(MessagesListActivity activity) {
        return new MessageItemClickListener(activity);
    }

    @Override
    public void onItemClick(View view, Object item) {
        activity.onItemClick(view, item);
    }

}
