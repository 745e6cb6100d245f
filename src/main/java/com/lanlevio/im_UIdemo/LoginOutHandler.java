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
final class LoginOutHandler extends Handler {

	final UCS_IMUIManager manager;

	LoginOutHandler(UCS_IMUIManager manager) {
		this.manager = manager;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// Logout: clear the activity stack, set the stored account's status to 0, then open the
		// login_out link.
		case UCS_IMUIManager.YZX_LOGIN_OUT:
			manager.clearStack();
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
			// The manager's context is not known to be an activity, and starting from a
			// non-activity context needs the new-task flag.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(uri);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			manager.context.startActivity(intent);
			break;

		default:
			break;
		}
	}
	
}
