/*
 * Back-button listener for the chat screen; it only finishes the activity it was constructed with.
 */
package com.lanlevio.im_UIdemo;

import android.view.View;

// 返回
final class ChatBackClickListener implements View.OnClickListener {

	final IMChatActivity activity;

	ChatBackClickListener(IMChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
