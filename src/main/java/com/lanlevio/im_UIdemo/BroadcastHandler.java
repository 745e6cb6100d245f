/*
 * Runs UI updates for the broadcast screen on the handler's thread, keyed by message what. 200
 * appends a list of messages, refreshes the adapter and jumps to the end, then posts 202; 202
 * clears the unread flags and shows the total unread count capped at 99, so 150 shows as 99; 203
 * turns on always-scroll and jumps to the last row.
 */
package com.lanlevio.im_UIdemo;

import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;

import com.yzxIM.data.db.ChatMessage;

import java.util.List;

final class BroadcastHandler extends Handler {

	final IMBroadcastActivity activity;

	BroadcastHandler(IMBroadcastActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 200: {
			List<ChatMessage> list = (List<ChatMessage>) msg.obj;
			synchronized (activity.messages) {
				activity.messages.addAll(list);
				activity.adapter.refreshData();
				// Transcript mode is turned off first so the list moves only through the explicit
				// setSelection call.
				activity.listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
				activity.adapter.notifyDataSetChanged();
				activity.listView.setSelection(activity.messages.size());
			}
			activity.handler.sendEmptyMessage(202);
		}
			break;
		case 202:
			activity.messageManager.clearMessagesUnreadStatus();
			activity.unreadCount = activity.countManager.getUnreadCountAll();
			if(activity.unreadCount > 99)
				activity.unreadCount = 99;
			activity.unreadBadge.setUnReadCount(activity.unreadCount);
			break;
		case 203:
			activity.listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			activity.listView.setSelection(activity.messages.size());
			break;
		default:
			break;
		}
	}

}
