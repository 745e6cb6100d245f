/*
 * Back button of the custom message screen: hides the soft keyboard tied to the input field's
 * window, then finishes without returning any text.
 */
package com.lanlevio.im_UIdemo;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

// 点击返回
final class CustomMsgCancelClickListener implements View.OnClickListener {

	final IMCustomMsgActivity activity;

	CustomMsgCancelClickListener(IMCustomMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		final InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flags 0 asks for the keyboard to close however it was shown.
		imm.hideSoftInputFromWindow(activity.inputEditText.getWindowToken(),
				0);
		activity.finish();
	}

}
