/*
 * Click handler that puts the MessageDialog's message content on the system clipboard under the
 * label "message", reports the copy to the dialog's optional listener and then dismisses the
 * dialog.
 */
package com.lanlevio.mydefineview;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

/** Copies the message text, then closes the dialog; the listener hears operation 0. */
final class CopyClickListener implements View.OnClickListener {
	final MessageDialog messageDialog;
	private final Dialog dialog;

	CopyClickListener(MessageDialog messageDialog, Dialog dialog) {
		this.messageDialog = messageDialog;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Uses the dialog's context, since this listener has none of its own.
		ClipboardManager clipboard = (ClipboardManager) messageDialog.context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("message", messageDialog.message.getContent()));
		if (messageDialog.listener != null) {
			// Called before dismiss, so the listener sees the dialog still open.
			messageDialog.listener.msgHandle(messageDialog.message, 0);
		}
		dialog.dismiss();
	}
}
