/*
 * Asks the user to confirm resending a message. It builds an AlertDialog with a custom layout and
 * wires its sure button to ResendConfirmClickListener and its cancel button to
 * DialogCancelClickListener. Both get this listener and the dialog, and the confirm listener also
 * gets the adapter's message and the message stored in the clicked view's tag.
 */
package com.lanlevio.im_UIdemo;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.lanlevio.tools.ResourceTools;
import com.yzxIM.data.db.ChatMessage;

final class ResendClickListener implements View.OnClickListener {
    private final ChatMessage message;
    final IMMessageActivity.MessageAdapter adapter;

    ResendClickListener(IMMessageActivity.MessageAdapter paramSenderTextLongClickPopListener,
                        ChatMessage paramChatMessage) {
        this.adapter = paramSenderTextLongClickPopListener;

        this.message = paramChatMessage;
    }

    @Override
    public final void onClick(View v) {
        final AlertDialog localAlertDialog;
        View localDialog;
        final ChatMessage msg;
        localAlertDialog = new AlertDialog.Builder(this.adapter.activity).create();
        // show() comes before setContentView because AlertDialog installs its own content when
        // first shown, which would replace a layout set earlier.
        localAlertDialog.show();
        localDialog = ResourceTools.getLayout(this.adapter.activity, "yzx_dialog_base", null,
                this.adapter.activity.inflater);
        localAlertDialog.getWindow().setContentView(localDialog);
        ((TextView) ResourceTools.getViewFromID(this.adapter.activity, "dialog_tv", localDialog))
                .setText("请确定是否重新发送？");
        // The clicked view's tag must hold a ChatMessage or null, or this cast throws.
        msg = (ChatMessage) v.getTag();
        // The confirm listener dismisses the same dialog after sending, so every button closes it.
        ResourceTools.getViewFromID(this.adapter.activity, "dialog_tv_sure", localDialog)
                .setOnClickListener(new ResendConfirmClickListener(this, message, msg, localAlertDialog));
        ResourceTools.getViewFromID(this.adapter.activity, "dialog_tv_cencel", localDialog)
                .setOnClickListener(new DialogCancelClickListener(this, localAlertDialog));
    }
}
