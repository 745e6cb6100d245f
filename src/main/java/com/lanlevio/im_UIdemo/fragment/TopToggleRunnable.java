/*
 * Pins or unpins one conversation, re-sorts the fragment's list through the SDK manager,
 * recomputes the pinned count, refreshes the list and closes the dialog.
 */
package com.lanlevio.im_UIdemo.fragment;

import com.yzxIM.IMManager;

final class TopToggleRunnable implements Runnable {
    final TopToggleClickListener toggleListener;

    private final int position;
    private final Boolean isTop;

    TopToggleRunnable(TopToggleClickListener toggleListener, int position, Boolean isTop) {
        this.toggleListener = toggleListener;
        this.position = position;
        this.isTop = isTop;
    }

    @Override
    public final void run() {
        // Sets the opposite of the captured state, so a row with isTop true becomes unpinned.
        toggleListener.longClickListener.adapter.fragment.conversations.get(
                position).setIsTop(!isTop);
        // The sort result is not assigned, so the fragment keeps the same list object after this
        // call.
        IMManager.getInstance(toggleListener.longClickListener.adapter.fragment.getActivity())
                .sortConversationList(toggleListener.longClickListener.adapter.fragment.conversations);
        // The pinned count is recounted over the whole list rather than adjusted by one.
        toggleListener.longClickListener.adapter.fragment.topCount = ConversationFragment
                .countTopConversations(toggleListener.longClickListener.adapter.fragment.conversations);
        toggleListener.longClickListener.adapter.fragment.listAdapter.notifyDataSetChanged();
        toggleListener.longClickListener.adapter.fragment.dialog.dismiss();
    }
}
