/*
 * Back-button listener for the broadcast screen: finishes the activity it holds and sets no
 * result.
 */
package com.lanlevio.im_UIdemo;

import android.view.View;

// 返回
final class BroadcastBackClickListener implements View.OnClickListener {

	final IMBroadcastActivity activity;

	BroadcastBackClickListener(IMBroadcastActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
