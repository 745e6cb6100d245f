/*
 * Send button of the custom message screen: empty input only shows a toast and keeps the screen
 * open; otherwise the text goes back as the send_msg extra with RESULT_OK, the keyboard is hidden
 * and the activity finishes.
 */
package com.lanlevio.im_UIdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

final class CustomMsgSendClickListener implements View.OnClickListener {

	final IMCustomMsgActivity activity;

	CustomMsgSendClickListener(IMCustomMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// TextUtils.isEmpty is true only for length 0, so input made only of spaces passes and is
		// returned.
		if (TextUtils.isEmpty(activity.inputEditText.getText().toString())) {
			Toast.makeText(activity, "请输入要发送的文本!", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			intent.putExtra("send_msg", activity.inputEditText.getText()
					.toString());
			activity.setResult(Activity.RESULT_OK, intent);
			final InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.inputEditText.getWindowToken(),
					0);
			activity.finish();
		}
	}

}
