/*
 * Long-press handler that builds a MessagePop for the pressed message, keeps it in the activity's
 * messagePop field and shows it centred above the pressed view.
 */
package com.lanlevio.im_UIdemo;

import android.view.Gravity;
import android.view.View;

import com.lanlevio.mydefineview.MessagePop;
import com.yzxIM.data.db.ChatMessage;

// 弹出操作气泡
final class MessagePopLongClickListener implements View.OnLongClickListener {

	final IMMessageActivity.MessageAdapter holder;
	private final ChatMessage message;

	MessagePopLongClickListener(IMMessageActivity.MessageAdapter holder, ChatMessage chatMessage) {
		this.holder = holder;
		this.message = chatMessage;
	}

	@Override
	public final boolean onLongClick(View v) {
		holder.activityRef.messagePop = new MessagePop(holder.activityRef,
				holder.activityRef, holder.activityRef.conversationInfo,
				message, 1);
		
		// 获取这个视图在屏幕中的绝对坐标
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// x centres the popup on the view: a view at x 100 with width 300 and a popup 200 wide
		// gives 100 + 150 - 100 = 150; y puts the popup's bottom on the view's top.
		holder.activityRef.messagePop.showAtLocation(v, Gravity.NO_GRAVITY,
				location[0] + v.getWidth() / 2
						- holder.activityRef.messagePop.getWidth() / 2,
				location[1] - holder.activityRef.messagePop.getHeight()); // 显示气泡
		// False leaves the long press unconsumed.
		return false;
	}

}
