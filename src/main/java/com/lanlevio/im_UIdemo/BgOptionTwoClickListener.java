/*
 * Click listener that passes option 2 to the background activity's pushOptions; the sibling
 * listener passes 1.
 */
package com.lanlevio.im_UIdemo;

import android.view.View;

// 选择第2项
final class BgOptionTwoClickListener implements View.OnClickListener {

	final IMMessageBgActivity activity;

	BgOptionTwoClickListener(IMMessageBgActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.pushOptions(2);
	}

}
