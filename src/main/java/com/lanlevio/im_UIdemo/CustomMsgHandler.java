/*
 * Applies keyboard state on the handler's thread: message 200 carries an Integer status from
 * KeyboardSizeListener, where 0 shows the hint view and any other value hides it.
 */
package com.lanlevio.im_UIdemo;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class CustomMsgHandler extends Handler {

	final IMCustomMsgActivity activity;

	CustomMsgHandler(IMCustomMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			int status = (Integer) msg.obj;
			if (status == 0) {
				activity.hintView.setVisibility(View.VISIBLE);
			} else {
				activity.hintView.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

}
