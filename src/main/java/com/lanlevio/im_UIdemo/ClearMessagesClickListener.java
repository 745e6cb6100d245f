/*
 * Clears the conversation's history and draft, reports RESULT_OK to the caller, then closes the
 * dialog before finishing the activity.
 */
package com.lanlevio.im_UIdemo;

import android.app.Activity;
import android.view.View;

//清空聊天记录
final class ClearMessagesClickListener implements View.OnClickListener {

	final DialogHolder parent;

	ClearMessagesClickListener(DialogHolder parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		parent.activity.conversation.clearMessages();
		parent.activity.conversation.setDraftMsg("");
		parent.activity.setResult(Activity.RESULT_OK);
		parent.activity.dialog.dismiss();
		parent.activity.finish();
	}

}
