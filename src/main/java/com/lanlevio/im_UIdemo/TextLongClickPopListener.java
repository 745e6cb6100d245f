/*
 * Shows the message popup for a long-pressed text message, centered horizontally above the view.
 * The popup is stored in the activity's messagePop field, where the activity can reach it after
 * this call.
 */
package com.lanlevio.im_UIdemo;

import android.view.View;
import android.widget.TextView;

import com.lanlevio.mydefineview.MessagePop;
import com.yzxIM.data.db.ChatMessage;

final class TextLongClickPopListener implements View.OnLongClickListener {
    private final ChatMessage message;
    final IMMessageActivity.MessageAdapter adapter;

    TextLongClickPopListener(IMMessageActivity.MessageAdapter msg, ChatMessage arg1) {
        this.adapter = msg;

        this.message = arg1;
    }

    @Override
    public final boolean onLongClick(View paramView) {
        // Each long press replaces any popup stored earlier in the activity.
        this.adapter.activity.messagePop = new MessagePop(this.adapter.activity, this.adapter.activity, this.adapter.activity.conversationInfo,
                this.message, 2);

        this.adapter.activity.messagePop.setText(((TextView) paramView).getText().toString());

        int[] position = new int[2];
        paramView.getLocationOnScreen(position);
        // The x value centers the popup with integer division: a view at x 100 and 300 wide, with
        // a popup 200 wide, gives 100 + 150 - 100 = 150.
        this.adapter.activity.messagePop.showAtLocation(paramView, 0, position[0] + paramView.getWidth()
                / 2 - this.adapter.activity.messagePop.getWidth() / 2, position[1]
                - this.adapter.activity.messagePop.getHeight());
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
