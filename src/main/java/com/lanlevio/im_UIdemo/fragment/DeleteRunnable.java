/*
 * Deletes one conversation: the SDK object removes its stored record, the row leaves the
 * fragment's shared list and the list is refreshed. The fragment's pinned count and empty view are
 * then brought into line, and the long-press dialog is closed.
 */
package com.lanlevio.im_UIdemo.fragment;

import android.view.View;

import com.yzxIM.data.db.ConversationInfo;

final class DeleteRunnable implements Runnable {
    final DeleteClickListener deleteListener;
    private final ConversationInfo conversation;
    private final int position;

    DeleteRunnable(DeleteClickListener deleteListener, ConversationInfo conversation, int position) {
        this.deleteListener = deleteListener;
        this.conversation = conversation;
        this.position = position;
    }

    @Override
    public final void run() {
        conversation.delConversationInfo();
        // The removal holds the list's monitor, so it cannot interleave with other blocks
        // synchronized on the same list; the index is the one captured at long-press time.
        synchronized (deleteListener.longClickListener.adapter.fragment.conversations) {
            deleteListener.longClickListener.adapter.fragment.conversations.remove(position);
        }

        deleteListener.longClickListener.adapter.fragment.listAdapter.notifyDataSetChanged();
        // The pinned count drops by one only for a pinned conversation, and never below zero.
        if (conversation.getIsTop() && deleteListener.longClickListener.adapter.fragment.topCount > 0) {
            --deleteListener.longClickListener.adapter.fragment.topCount;
        }

        // Once the list is empty, the empty view is shown and the pinned count is forced back to
        // zero.
        if (deleteListener.longClickListener.adapter.fragment.conversations.size() == 0) {
            deleteListener.longClickListener.adapter.fragment.emptyView.setVisibility(View.VISIBLE);
            deleteListener.longClickListener.adapter.fragment.topCount = 0;
        }

        deleteListener.longClickListener.adapter.fragment.dialog.dismiss();
    }
}
