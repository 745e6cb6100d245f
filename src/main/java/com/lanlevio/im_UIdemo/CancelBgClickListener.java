/*
 * Cancel button of the background picker: finishes the activity without setting a result of its
 * own.
 */
package com.lanlevio.im_UIdemo;

import android.view.View;

//取消
final class CancelBgClickListener implements View.OnClickListener {

	final IMSelectBgActivity activity;

	CancelBgClickListener(IMSelectBgActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
