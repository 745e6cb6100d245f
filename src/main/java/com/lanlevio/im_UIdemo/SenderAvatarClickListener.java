/*
 * Forwards a click on a message sender's avatar to the activity's head helper, with the sender ID.
 */
package com.lanlevio.im_UIdemo;

import android.view.View;

import com.yzxIM.data.db.ChatMessage;

final class SenderAvatarClickListener implements View.OnClickListener {
    private final ChatMessage message;
    final IMMessageActivity.MessageAdapter adapter;

    SenderAvatarClickListener(IMMessageActivity.MessageAdapter parMessageAdatper, ChatMessage arg1) {
        this.adapter = parMessageAdatper;
        this.message = arg1;

    }

    @Override
    public final void onClick(View paramView) {
        // A click does nothing while the activity has no head helper.
        if (this.adapter.activity.headHelper != null) {
            this.adapter.activity.headHelper.handleHeadClick(this.message.getSenderId());
        }

    }
}
