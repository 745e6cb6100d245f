/*
 * Shows one broadcast conversation, taken from the "conversation" extra, as a read-only list of
 * text rows, each with its content and a time line from TimeTools. onCreate registers this
 * activity as the IMManager message listener and fills the shared messages list with the
 * conversation's latest messages. The adapter then snapshots that list, and it also does so later,
 * whenever refreshData is called. Incoming batches are filtered down to this conversation and
 * posted to the handler as what 200. The listener is removed again in onDestroy.
 */
package com.lanlevio.im_UIdemo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlevio.mydefineview.MyListView;
import com.lanlevio.mydefineview.YzxTopBar;
import com.lanlevio.tools.ResourceTools;
import com.lanlevio.tools.TimeTools;
import com.yzxIM.IMManager;
import com.yzxIM.data.db.ChatMessage;
import com.yzxIM.data.db.ConversationInfo;
import com.yzxIM.listener.MessageListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** A broadcast conversation ("conversation"): read-only messages; pulling down loads older ones. */
public class IMBroadcastActivity extends Activity implements MessageListener {
	final List<ChatMessage> messages = new ArrayList<ChatMessage>();
	BroadcastAdapter adapter;
	MyListView listView;
	Handler handler;
	ConversationInfo messageManager;
	IMManager countManager;
	int unreadCount;
	YzxTopBar unreadBadge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		handler = new BroadcastHandler(this);
		// The caller must supply a ConversationInfo here, because the title and target id are read
		// from it unchecked.
		messageManager = (ConversationInfo) getIntent().getSerializableExtra("conversation");
		countManager = IMManager.getInstance(this);
		// Paired with removeSendMsgListener in onDestroy, so batches stop reaching this activity
		// once it is gone.
		countManager.setSendMsgListener(this);
		View view = ResourceTools.getLayout(this, "yzx_activity_broadcast", null, LayoutInflater.from(this));
		setContentView(view);
		unreadBadge = (YzxTopBar) ResourceTools.getViewFromID(this, "yzx_topbar", view);
		unreadBadge.setTitle(messageManager.getConversationTitle());
		unreadBadge.setBackBtnOnclickListener(new BroadcastBackClickListener(this));
		listView = (MyListView) ResourceTools.getViewFromID(this, "broadcast_list", view);
		listView.setTopRefresh(true);
		listView.setonRefreshListener(new BroadcastRefreshListener(this));
		adapter = new BroadcastAdapter();
		listView.setAdapter(adapter);
		// The first messages come straight from the conversation. refreshData must follow, since
		// the adapter only ever reads its own copy.
		messages.addAll(messageManager.getLastestMessages(0, 20));
		adapter.refreshData();
		adapter.notifyDataSetChanged();
		// Both empty messages are queued to the handler in this order and run after onCreate
		// returns.
		handler.sendEmptyMessage(202);
		handler.sendEmptyMessage(203);
	}

	@Override
	protected void onDestroy() {
		countManager.removeSendMsgListener(this);
		super.onDestroy();
	}

	@Override
	public void onReceiveMessage(List batch) {
		// A batch may hold messages of other conversations. Only those whose parent id equals this
		// conversation's target id are kept.
		List<ChatMessage> mine = new ArrayList<ChatMessage>();
		for (Object o : batch) {
			// Every element is cast to ChatMessage. An element of another type would throw
			// ClassCastException.
			if (messageManager.getTargetId().equals(((ChatMessage) o).getParentID())) {
				mine.add((ChatMessage) o);
			}
		}
		// An empty filtered batch posts nothing. Otherwise the list travels as the message's obj
		// and is handled on the handler's looper rather than the caller's thread.
		if (!mine.isEmpty()) {
			handler.obtainMessage(200, mine).sendToTarget();
		}
	}

	@Override
	public void onSendMsgRespone(ChatMessage msg) {
	}

	@Override
	public void onDownloadAttachedProgress(String msgId, String path, int progress, int status) {
	}

	final class BroadcastAdapter extends BaseAdapter {
		private List<ChatMessage> rows = new ArrayList<ChatMessage>();
		/**
		 * Minute precision with a fixed locale. The instance is only used from getView.
		 */
		private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

		/** Takes over the activity's current messages. */
		void refreshData() {
			// The copy is taken under the messages list's monitor, so code that also locks it
			// cannot change it mid-copy. getView then reads only rows.
			synchronized (messages) {
				rows = new ArrayList<ChatMessage>(messages);
			}
		}

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Called on every bind, with true only when row 0 is bound.
			listView.onIsRefresh(position == 0);
			// Recycled views are reused, so the row layout's root must be a TextView.
			TextView row = (TextView) (view != null ? view
					: ResourceTools.getLayout(IMBroadcastActivity.this, "yzx_item_text", parent, LayoutInflater.from(IMBroadcastActivity.this)));
			ChatMessage message = rows.get(position);
			String time = format.format(new Date(message.getSendTime()));
			// Each row's formatted time is compared with the row above. Row 0 is compared with an
			// empty string because it has no predecessor.
			String shown = TimeTools.getDisplayTime(time, position == 0 ? "" : format.format(new Date(rows.get(position - 1).getSendTime())));
			// An empty display time leaves just the content; otherwise the time sits on its own
			// line above it.
			row.setText((shown.length() > 0 ? shown + "\n" : "") + message.getContent());
			return row;
		}
	}
}
