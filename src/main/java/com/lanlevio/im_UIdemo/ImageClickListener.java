/*
 * Opens IMImageActivity for an image message, passing the message content, a download path and the
 * message ID as intent extras.
 */
package com.lanlevio.im_UIdemo;

import android.content.Intent;
import android.view.View;

import com.yzxIM.data.db.ChatMessage;

final class ImageClickListener implements View.OnClickListener {
    private final ChatMessage message;
    final IMMessageActivity.MessageAdapter adapter;

    ImageClickListener(IMMessageActivity.MessageAdapter paramSenderImageClickListener, ChatMessage paramChatMessage) {
        this.adapter = paramSenderImageClickListener;

        this.message = paramChatMessage;
    }

    @Override
    public final void onClick(View paramView) {
        Intent localIntent = new Intent(this.adapter.activity, IMImageActivity.class);
        localIntent.putExtra("imagepath", this.message.getContent());
        // For messages sent by this user the download path is the empty string; for received ones
        // it is the message's stored path.
        if (this.message.getIsFromMyself()) {
            localIntent.putExtra("imagedownpath", "");
        } else {
            localIntent
                    .putExtra("imagedownpath", this.message.getPath());
        }
        localIntent.putExtra("msgid", message.getMsgid());
        this.adapter.activity.startActivity(localIntent);
    }
}
