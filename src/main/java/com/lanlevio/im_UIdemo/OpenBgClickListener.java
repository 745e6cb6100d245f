/*
 * Opens the chat background screen for this conversation, passing its target id with request code
 * 2 so the answer comes back through onActivityResult.
 */
package com.lanlevio.im_UIdemo;

import android.content.Intent;
import android.view.View;

//打开聊天背景
final class OpenBgClickListener implements View.OnClickListener {

	final IMMessageInfoActivity activity;

	OpenBgClickListener(IMMessageInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity,
				IMMessageBgActivity.class);
		intent.putExtra("targetId", activity.conversation.getTargetId());
		activity.startActivityForResult(intent, 2);
	}

}
