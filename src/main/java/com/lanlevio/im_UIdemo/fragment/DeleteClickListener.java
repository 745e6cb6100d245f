/*
 * Handles a click on the dialog's delete item by handing the row's conversation and position to a
 * DeleteRunnable on the UI thread.
 */
package com.lanlevio.im_UIdemo.fragment;

import android.view.View;

import com.yzxIM.data.db.ConversationInfo;

final class DeleteClickListener implements View.OnClickListener {
    final ConversationLongClickListener longClickListener;
    private final ConversationInfo conversation;
    private final int position;

    DeleteClickListener(ConversationLongClickListener longClickListener, ConversationInfo conversation, int position) {
        this.longClickListener = longClickListener;
        this.conversation = conversation;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // runOnUiThread runs the action at once when called on the UI thread, as click callbacks
        // are, and posts it otherwise.
        longClickListener.adapter.fragment.getActivity().runOnUiThread(new DeleteRunnable(this, conversation, position));
    }
}
