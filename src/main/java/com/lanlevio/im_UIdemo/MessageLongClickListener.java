/*
 * Long-press handler that opens a MessagePop for the pressed chat message, with its left edge at
 * the view's left and its bottom at the view's top. It returns false, so the long press is not
 * consumed and other handlers on the view may still react to it.
 */
package com.lanlevio.im_UIdemo;

import android.view.Gravity;
import android.view.View;

import com.lanlevio.mydefineview.MessagePop;
import com.yzxIM.data.db.ChatMessage;

final class MessageLongClickListener implements View.OnLongClickListener {

	final IMMessageActivity.MessageAdapter holder;
	private final ChatMessage message;

	MessageLongClickListener(IMMessageActivity.MessageAdapter holder, ChatMessage chatMessage) {
		this.holder = holder;
		this.message = chatMessage;
	}

	@Override
	public final boolean onLongClick(View v) {
		MessagePop msgPop = new MessagePop(holder.activityRef,
				holder.activityRef, holder.activityRef.conversationInfo,
				message, 1);
		// 获取这个视图在屏幕中的绝对坐标
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		msgPop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]
				- msgPop.getHeight()); // 显示气泡
		return false;
	}

}
