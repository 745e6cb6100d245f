/*
 * Click handler that opens IMMessageBgActivity for the current conversation. It passes the
 * conversation's target id as the "targetId" extra and starts the activity for a result with
 * request code 2, which lets the discussion-info activity tell that reply apart.
 */
package com.lanlevio.im_UIdemo;

import android.content.Intent;
import android.view.View;

final class OpenMessageBgListener implements android.view.View.OnClickListener {
	final IMDiscussInfoActivity activity;

	OpenMessageBgListener(IMDiscussInfoActivity discussinfoactivity) {
		activity = discussinfoactivity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, IMMessageBgActivity.class);
		intent.putExtra("targetId", activity.conversationInfo.getTargetId());
		activity.startActivityForResult(intent, 2);
	}
}
