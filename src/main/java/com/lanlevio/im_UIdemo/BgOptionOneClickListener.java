/*
 * Click listener that passes option 1 to the background activity's pushOptions; its twin class
 * passes 2.
 */
package com.lanlevio.im_UIdemo;

import android.view.View;

// 选择第1项
final class BgOptionOneClickListener implements View.OnClickListener {

	final IMMessageBgActivity activity;

	BgOptionOneClickListener(IMMessageBgActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.pushOptions(1);
	}

}
