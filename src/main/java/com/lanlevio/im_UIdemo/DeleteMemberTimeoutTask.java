/*
 * When DeleteMemberClickListener's 30-second timer fires, this task logs a message, dismisses the
 * activity's progress dialog if one exists and posts what-code 4, reaching the activity through
 * the listener's adapter.
 */
package com.lanlevio.im_UIdemo;

import com.yzxtcp.tools.CustomLog;

import java.util.TimerTask;

final class DeleteMemberTimeoutTask extends TimerTask {

	final DeleteMemberClickListener outer;

	DeleteMemberTimeoutTask(DeleteMemberClickListener listener) {
		super();
		outer = listener;
	}

	public final void run() {
		CustomLog.d("\u5220\u9664\u6210\u5458\u8D85\u65F6");
		if (outer.outer.activity.progressDialog != null) {
			outer.outer.activity.progressDialog.dismiss();
		}
		outer.outer.activity.handler.sendEmptyMessage(4);
	}
}
