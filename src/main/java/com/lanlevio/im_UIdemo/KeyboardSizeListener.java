/*
 * Turns layout size changes into a status and posts it as message 200 to the activity's handler:
 * width greater than height gives 0, otherwise 1, so 1080 by 900 gives 0 and 1080 by 1700 gives 1.
 */
package com.lanlevio.im_UIdemo;

import android.os.Message;

import com.lanlevio.mydefineview.ResizeRelativeLayout;

// 监听键盘变化
final class KeyboardSizeListener implements ResizeRelativeLayout.OnSizeChangeListener {

	final IMCustomMsgActivity activity;

	KeyboardSizeListener(IMCustomMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSizeChange(int w, int h) {
		int status;
		if (w > h) {
			status = 0;
		} else {
			status = 1;
		}
		Message message = activity.handler.obtainMessage(200);
		message.obj = status;
		activity.handler.sendMessage(message);
	}

}
