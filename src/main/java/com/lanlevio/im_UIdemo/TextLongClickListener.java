/*
 * Shows the message popup for a long-pressed text message, filled with the view's text and placed
 * just above the view's left edge.
 */
package com.lanlevio.im_UIdemo;

import android.view.View;
import android.widget.TextView;

import com.lanlevio.mydefineview.MessagePop;
import com.yzxIM.data.db.ChatMessage;

final class TextLongClickListener implements View.OnLongClickListener {
    private final ChatMessage message;
    final IMMessageActivity.MessageAdapter adapter;

    TextLongClickListener(IMMessageActivity.MessageAdapter paramSenderTextLongClickListener, ChatMessage arg1) {
        this.adapter = paramSenderTextLongClickListener;

        this.message = arg1;
    }

    @Override
    public final boolean onLongClick(View view) {
        // The popup is created in mode 2, the same mode TextLongClickPopListener uses for text.
        MessagePop messagepop = new MessagePop(this.adapter.activity, this.adapter.activity, this.adapter.activity.conversationInfo, message, 2);
        // The long-pressed view must be a TextView, or this cast throws.
        messagepop.setText(((TextView) view).getText().toString());

        int[] position = new int[2];
        view.getLocationOnScreen(position);
        // With the view at screen point (40, 600) and a popup height of 120, the popup opens at
        // (40, 480).
        messagepop.showAtLocation(view, 0, position[0], position[1] - messagepop.getHeight());
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
