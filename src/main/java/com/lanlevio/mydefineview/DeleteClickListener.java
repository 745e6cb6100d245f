package com.lanlevio.mydefineview;

import android.app.Dialog;
import android.view.View;

import java.util.Collections;

/** Deletes the message from its conversation, then closes the dialog; the listener hears operation 1. */
final class DeleteClickListener implements View.OnClickListener {
	final MessageDialog messageDialog;
	private final Dialog dialog;

	DeleteClickListener(MessageDialog messageDialog, Dialog dialog) {
		this.messageDialog = messageDialog;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		messageDialog.conversation.deleteMessages(Collections.singletonList(messageDialog.message));
		if (messageDialog.listener != null) {
			messageDialog.listener.msgHandle(messageDialog.message, 1);
		}
		dialog.dismiss();
	}
}
