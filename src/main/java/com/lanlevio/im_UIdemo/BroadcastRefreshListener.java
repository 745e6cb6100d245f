/*
 * Pull-to-refresh callback that starts a new LoadMoreTask on each pull, so older broadcast
 * messages load off the main thread.
 */
package com.lanlevio.im_UIdemo;

import com.lanlevio.mydefineview.MyListView;

// 加载更多消息
final class BroadcastRefreshListener implements MyListView.OnRefreshListener {

	final IMBroadcastActivity activity;

	BroadcastRefreshListener(IMBroadcastActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		new LoadMoreTask(this).execute();
	}

}
