/*
 * Gives a conversation row press feedback: each touch event applies the press selector, and
 * release or cancel restores a flat background chosen by whether the conversation is pinned.
 */
package com.lanlevio.im_UIdemo.fragment;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.lanlevio.tools.ResourceTools;
import com.yzxIM.data.db.ConversationInfo;

final class ConversationTouchListener implements View.OnTouchListener {

    /**
     * Pin state is read at release time, not at construction, so a later pin change shows on the
     * next release.
     */
    private final ConversationInfo conversation;
    final ConversationFragment.ConversationListAdapter adapter;

    ConversationTouchListener(ConversationFragment.ConversationListAdapter adapter, ConversationInfo conversation) {
        this.adapter = adapter;
        this.conversation = conversation;
    }

    /**
     * Every event sets the press selector; only ACTION_UP or ACTION_CANCEL restores a flat colour, grey for pinned
     * conversations and white otherwise.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        //改变背景
        v.setBackgroundResource(ResourceTools.getResourceDrawable(this.adapter.fragment.getActivity(), "yzx_item_press_selector"));
        // 松开
        if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
            // 置顶状态
            if (this.conversation.getIsTop()) {
                v.setBackgroundColor(Color.parseColor("#f0f0f0"));
            } else {
                v.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }
        // Returning false leaves the event unconsumed, so the row's own click handling still runs.
        return false;
    }
}
