/*
 * Loads older broadcast messages in the background and prepends them on the main thread. After a
 * one-second pause it calls getLastestMessages with the current message count and 20, then inserts
 * the result at the top of the shared list and refreshes.
 */
package com.lanlevio.im_UIdemo;

import android.os.AsyncTask;
import android.widget.AbsListView;

import com.yzxIM.data.db.ChatMessage;

import java.util.List;

// 加载更多消息
final class LoadMoreTask extends AsyncTask<Object, Object, List<ChatMessage>> {

	final BroadcastRefreshListener parent;

	LoadMoreTask(BroadcastRefreshListener parent) {
		this.parent = parent;
	}

	@Override
	protected List<ChatMessage> doInBackground(Object... params) {
		return loadOlderMessages();
	}

	private List<ChatMessage> loadOlderMessages() {
		List<ChatMessage> tempList = null;
		try {
			Thread.sleep(1000);
			// A null or empty list skips the query and returns null, so nothing is inserted.
			if (parent.activity.messages != null
					&& parent.activity.messages.size() > 0) {
				tempList = parent.activity.messageManager.getLastestMessages(
						parent.activity.messages.size(), 20);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return tempList;
	}

	@Override
	protected void onPostExecute(List<ChatMessage> list) {
		if (list != null && list.size() > 0) {
			parent.activity.messages.addAll(0, list);
			parent.activity.adapter.refreshData();
			parent.activity.listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
			parent.activity.adapter.notifyDataSetChanged();
			// Selecting index list.size() keeps the row that was first before the insert in view;
			// 20 loaded messages put old row 0, now row 20, at the top.
			parent.activity.listView.setSelection(list.size());
		}
		// Runs even when nothing loaded, so the refresh indicator always stops.
		parent.activity.listView.onRefreshComplete();
	}
	
}
