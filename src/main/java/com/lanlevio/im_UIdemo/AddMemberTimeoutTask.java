/*
 * When the add-member timer fires, this task logs a message, dismisses the discussion-info
 * activity's progress dialog if one exists, and posts what-code 3 to the activity's handler.
 */
package com.lanlevio.im_UIdemo;

import com.yzxtcp.tools.CustomLog;

import java.util.TimerTask;

final class AddMemberTimeoutTask extends TimerTask {

	final IMDiscussInfoActivity activity;

	AddMemberTimeoutTask(IMDiscussInfoActivity discussinfoactivity) {
		super();
		activity = discussinfoactivity;
	}

	public final void run() {
		CustomLog.d("\u6DFB\u52A0\u6210\u5458\u8D85\u65F6");
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		activity.handler.sendEmptyMessage(3);
	}
}
