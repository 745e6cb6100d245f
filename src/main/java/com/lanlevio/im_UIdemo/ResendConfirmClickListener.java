/*
 * Resends a chat message after the user confirms in the dialog from ResendClickListener. It
 * deletes the stored message from the conversation, marks the tagged message with send status 1,
 * and sends the message through the IM manager by conversation type. On success the tagged message
 * moves to the end of the activity's list. Finally the dialog is dismissed whether the send worked
 * or not.
 */
package com.lanlevio.im_UIdemo;

import android.app.AlertDialog;
import android.view.View;

import com.yzxIM.data.db.ChatMessage;
import com.yzxIM.data.db.DiscussionChat;
import com.yzxIM.data.db.GroupChat;
import com.yzxIM.data.db.SingleChat;

import java.util.ArrayList;
import java.util.List;

final class ResendConfirmClickListener implements View.OnClickListener {
    private final ChatMessage message;
    final ResendClickListener owner;
    private final ChatMessage resendMessage;
    private final AlertDialog dialog;

    ResendConfirmClickListener(ResendClickListener arg1, ChatMessage arg2,
                               ChatMessage arg3, AlertDialog arg4) {
        this.owner = arg1;
        this.message = arg2;
        this.resendMessage = arg3;
        this.dialog = arg4;
    }

    @Override
    public void onClick(View paramView) {
        // deleteMessages takes a list, so the single message is wrapped in one.
        List localList = new ArrayList<ChatMessage>();
        localList.add(this.message);
        this.owner.adapter.activity.conversationInfo.deleteMessages(localList);
        resendMessage.setSendStatus(1);

        Boolean sendResult = false;
        // Each category needs its own sendmessage overload, so the message is cast to the chat
        // class that matches it.
        switch (message.getCategoryId()) {
            case PERSONAL:
                sendResult = owner.adapter.activity.imManager.sendmessage((SingleChat) message);
                break;
            case GROUP:
                sendResult = owner.adapter.activity.imManager.sendmessage((GroupChat) message);
                break;
            case DISCUSSION:
                sendResult = owner.adapter.activity.imManager.sendmessage((DiscussionChat) message);
                break;
            // Any other category sends nothing and leaves sendResult false, so the list is not
            // touched.
            default:
                break;
        }

        if (sendResult) {
            // Removing and then adding puts the message at the end of the list, so it shows as the
            // newest item.
            synchronized (this.owner.adapter.activity.messages) {
                this.owner.adapter.activity.messages.remove(resendMessage);
                this.owner.adapter.activity.messages.add(resendMessage);
                this.owner.adapter.notifyDataSetChanged();

            }

        }

        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
