/*
 * Back-button listener for the message info screen; it finishes that activity and does nothing
 * else.
 */
package com.lanlevio.im_UIdemo;

import android.view.View;

// 返回
final class InfoBackClickListener implements View.OnClickListener {

	final IMMessageInfoActivity activity;

	InfoBackClickListener(IMMessageInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
