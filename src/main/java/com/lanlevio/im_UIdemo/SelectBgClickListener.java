/*
 * Opens the background picker, forwarding the targetId extra this activity was started with and
 * using request code 2 for the result.
 */
package com.lanlevio.im_UIdemo;

import android.content.Intent;
import android.view.View;

// 更换聊天背景
final class SelectBgClickListener implements View.OnClickListener {

	final IMMessageBgActivity activity;

	SelectBgClickListener(IMMessageBgActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, IMSelectBgActivity.class);
		intent.putExtra("targetId", activity.getIntent().getStringExtra("targetId"));
		activity.startActivityForResult(intent, 2);
	}

}
