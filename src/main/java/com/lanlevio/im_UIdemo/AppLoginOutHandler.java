package com.lanlevio.im_UIdemo;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.lanlevio.db.AccountManager;
import com.lanlevio.db.model.Conversation;

/**
 * 处理登出的handler类
 */
final class AppLoginOutHandler extends Handler {
	final YZXMainApplication application;

	AppLoginOutHandler(YZXMainApplication mainApplication) {
		this.application = mainApplication;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// Logout: finish all activities, set the stored account's status to 0, then open the
		// login_out link.
		case UCS_IMUIManager.YZX_LOGIN_OUT:
			application.finishAllActivities();
			Conversation conversationAccount = AccountManager.getInstance().getUniqueUserByTelOrAccount();
			// With no stored account the status update is skipped, but the link is still opened.
			if (conversationAccount != null) {
				conversationAccount.setStatus(0);
				AccountManager.getInstance().addConversation(
						conversationAccount);
			}
			Intent intent = new Intent();
			Uri uri = Uri.parse("yzx://com.lanlevio.im_ui").buildUpon()
					.appendPath("login_out").build();
			intent.setAction(Intent.ACTION_VIEW);
			// The intent is started from the application object rather than an activity, so
			// Android requires the new-task flag here.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(uri);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			YZXMainApplication.instance.startActivity(intent);
			break;

		default:
			break;
		}
	}

}
