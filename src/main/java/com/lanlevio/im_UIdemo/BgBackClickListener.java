/*
 * Back-button listener that simply finishes the background activity it was built with, returning
 * to the previous screen.
 */
package com.lanlevio.im_UIdemo;

import android.view.View;

// 返回
final class BgBackClickListener implements View.OnClickListener {

	final IMMessageBgActivity activity;

	BgBackClickListener(IMMessageBgActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
