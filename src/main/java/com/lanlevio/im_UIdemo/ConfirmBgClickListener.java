/*
 * Returns the picked chat background to the caller as the string extra background, mapping
 * selectedIndex 0, 1 and 2 to three drawable names.
 */
package com.lanlevio.im_UIdemo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

//确认
final class ConfirmBgClickListener implements View.OnClickListener {

	final IMSelectBgActivity activity;

	ConfirmBgClickListener(IMSelectBgActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		String bg = "";
		switch (activity.selectedIndex) {
		case 0:
			bg = "R.drawable.message_bg1";
			break;
		case 1:
			bg = "R.drawable.message_bg2";
			break;
		case 2:
			bg = "R.drawable.message_bg3";
			break;
		// Any other index leaves bg empty, and that empty string is still returned with RESULT_OK.
		default:
			break;
		}

		intent.putExtra("background", bg);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}
