/*
 * Shows the message popup in mode 1 for a long-pressed voice message, just above the view's left
 * edge.
 */
package com.lanlevio.im_UIdemo;

import android.view.View;

import com.lanlevio.mydefineview.MessagePop;
import com.yzxIM.data.db.ChatMessage;

final class VoiceLongClickListener implements View.OnLongClickListener {
    private final ChatMessage message;
    final IMMessageActivity.MessageAdapter adapter;

    VoiceLongClickListener(IMMessageActivity.MessageAdapter paramSenderTextLongClickPopListener,
                           ChatMessage paramChatMessage) {
        this.adapter = paramSenderTextLongClickPopListener;
        this.message = paramChatMessage;
    }

    @Override
    public final boolean onLongClick(View paramView) {
        // Voice messages use mode 1 and set no text, unlike the text listeners, which use mode 2.
        MessagePop localSpecialPopWindow = new MessagePop(this.adapter.activity, this.adapter.activity,
                this.adapter.activity.conversationInfo, this.message, 1);

        int[] position = new int[2];
        paramView.getLocationOnScreen(position);
        // The popup's bottom lines up with the view's top: a view at screen point (20, 500) and a
        // popup 90 high gives (20, 410).
        localSpecialPopWindow.showAtLocation(paramView, 0, position[0], position[1]
                - localSpecialPopWindow.getHeight());

        // Returning false leaves the long click unconsumed.
        return false;
    }
}
