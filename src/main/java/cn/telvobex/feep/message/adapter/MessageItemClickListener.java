package cn.telvobex.feep.message.adapter;

import android.view.View;

import cn.telvobex.feep.message.entity.MessageVO;

/**
 * Forwards a click to the adapter with the holder and message captured at bind time. Instances are
 * made only through create.
 */
final class MessageItemClickListener implements View.OnClickListener {
    private final MessageRecyclerAdapter adapter;
    private final MessageRecyclerAdapter.MessageViewHolder holder;
    private final MessageVO message;

    private MessageItemClickListener(MessageRecyclerAdapter adapter, MessageRecyclerAdapter.MessageViewHolder holder, MessageVO message) {
        this.adapter = adapter;
        this.holder = holder;
        this.message = message;
    }

    public static View.OnClickListener create(MessageRecyclerAdapter adapter, MessageRecyclerAdapter.MessageViewHolder holder, MessageVO message) {
        return new MessageItemClickListener(adapter, holder, message);
    }

    @Override
    public void onClick(View v) {
        adapter.handleItemClick(holder, message, v);
    }
}
