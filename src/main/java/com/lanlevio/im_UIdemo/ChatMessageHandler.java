/*
 * Shows chat-screen notices from message codes: 406 posts a notification for the ChatMessage
 * carried in obj, 100 and 102 show login toasts, and other codes are ignored.
 */
package com.lanlevio.im_UIdemo;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanlevio.mydefineview.MyToast;
import com.lanlevio.tools.NotificationTools;
import com.yzxIM.data.db.ChatMessage;

final class ChatMessageHandler extends Handler {

	final IMChatActivity activity;

	ChatMessageHandler(IMChatActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 406:
			Log.i("IMChatActivity", "收到消息，添加振铃");
			// obj must be a ChatMessage here or the cast throws.
			NotificationTools.showNotification(activity, (ChatMessage) msg.obj);
			break;
		case 100:
			MyToast.showLoginToast(activity, "你的账号在其它地方登陆");
			break;
			
		case 102:
			MyToast.showLoginToast(activity, "token超时,请重新登陆");
			break;
		default:
			break;
		}
	}
	
}
