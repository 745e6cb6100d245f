/*
 * Keeps an in-memory copy of the SDK's conversation list and shows it through an inner adapter
 * whose rows read that list directly. onResume rebuilds the copy under its lock, retitles personal
 * chats from the address book, counts the pinned entries and then sends handler message 1. The SDK
 * send and receive callbacks collect the affected conversations and pass them as message 5.
 * findConversation and updateConversation place a changed conversation using topCount. The
 * adapter, handler, network receiver and SDK listener are set up in onCreateView, and the receiver
 * and listener are released in onDestroyView.
 */
package com.lanlevio.im_UIdemo.fragment;

import android.app.AlertDialog;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlevio.tools.ContactTools;
import com.lanlevio.tools.ResourceTools;
import com.yzxIM.data.CategoryId;
import com.yzxIM.IMManager;
import com.yzxIM.data.db.ChatMessage;
import com.yzxIM.data.db.ConversationInfo;
import com.yzxIM.listener.MessageListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The conversation list of IMChatActivity: pinned conversations first, then the newest. It is
 * reloaded on resume and updated (ConversationHandler, what 5) when messages are sent or received.
 */
public class ConversationFragment extends Fragment implements MessageListener {
	/**
	 * Shared by the UI and the SDK callbacks. It is rebuilt and searched while holding its own
	 * monitor, but the adapter reads it without the lock.
	 */
	final List<ConversationInfo> conversations = new ArrayList<ConversationInfo>();
	ConversationListAdapter adapter;
	ConversationListAdapter listAdapter;
	ListView listView;
	View emptyView;
	View loadingView;
	/**
	 * Number of pinned conversations at the head of the list, recounted on each resume. Unpinned
	 * conversations that change are inserted at this index.
	 */
	int topCount;
	/**
	 * Only posted to; post skips sending while this is still null.
	 */
	Handler mHandler;
	AlertDialog dialog;
	private NetworkChangeReceiver networkReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = ResourceTools.getLayout(getActivity(), "yzx_fragment_conversation", container, inflater);
		listView = (ListView) ResourceTools.getViewFromID(getActivity(), "conversation_list", view);
		emptyView = ResourceTools.getViewFromID(getActivity(), "conversation_empty", view);
		loadingView = ResourceTools.getViewFromID(getActivity(), "conversation_network", view);
		// Both fields refer to the same adapter instance.
		adapter = listAdapter = new ConversationListAdapter();
		listView.setAdapter(adapter);
		// Created before the SDK listener is registered below, so callbacks from that point have a
		// handler to post to.
		mHandler = new ConversationHandler(this);
		networkReceiver = new NetworkChangeReceiver(this);
		// Paired with the unregister in onDestroyView, so the receiver lives exactly as long as
		// the view.
		getActivity().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		// From here on, onSendMsgRespone and onReceiveMessage are called by the SDK until
		// onDestroyView removes this listener.
		IMManager.getInstance(getActivity()).setSendMsgListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The clear and the refill happen under one lock, so findConversation never sees a
		// half-built list.
		synchronized (conversations) {
			conversations.clear();
			conversations.addAll(IMManager.getInstance(getActivity()).getConversationList());
			// Personal chats are titled with the contact's name, as for new ones (ConversationHandler).
			for (ConversationInfo conversation : conversations) {
				String name = ContactTools.getConTitle(conversation.getTargetId());
				// getConTitle returns "" for ids not in the address book, and then the SDK's own
				// title is kept.
				if (conversation.getCategoryId() == CategoryId.PERSONAL && !TextUtils.isEmpty(name)) {
					conversation.setConversationTitle(name);
				}
			}
			topCount = countTopConversations(conversations);
		}
		// Sent after the lock is released; the handler redraws from the rebuilt list.
		mHandler.sendEmptyMessage(1);
	}

	@Override
	public void onDestroyView() {
		// Unregisters in the reverse order of onCreateView before the view goes away.
		IMManager.getInstance(getActivity()).removeSendMsgListener(this);
		getActivity().unregisterReceiver(networkReceiver);
		super.onDestroyView();
	}

	/** The listed conversation with the same target id, or null. */
	ConversationInfo findConversation(ConversationInfo conversation) {
		synchronized (conversations) {
			for (ConversationInfo c : conversations) {
				// Matches on target id rather than identity, so a separate ConversationInfo object
				// for the same chat is still found.
				if (c.getTargetId().equals(conversation.getTargetId())) {
					return c;
				}
			}
		}
		return null;
	}

	/** Puts the changed conversation in place of the old one, at the top of its group (pinned or not). */
	static void updateConversation(ConversationFragment fragment, List<ConversationInfo> list, ConversationInfo changed,
			ConversationInfo old) {
		// Example with topCount 2 and list [P1, P2, A, B, C]: if unpinned C changes, removing it
		// gives [P1, P2, A, B] and inserting at min(2, 4) = 2 gives [P1, P2, C, A, B]. If old is
		// null, nothing is removed.
		list.remove(old);
		// Math.min keeps the index within size, because add beyond size would throw
		// IndexOutOfBoundsException.
		list.add(changed.getIsTop() ? 0 : Math.min(fragment.topCount, list.size()), changed);
	}

	static int countTopConversations(List<ConversationInfo> list) {
		int count = 0;
		for (ConversationInfo c : list) {
			if (c.getIsTop()) {
				count++;
			}
		}
		return count;
	}

	private void post(List<ConversationInfo> changed) {
		// An empty batch sends nothing, so the handler only gets message 5 with at least one
		// conversation.
		if (mHandler != null && !changed.isEmpty()) {
			mHandler.obtainMessage(5, changed).sendToTarget();
		}
	}

	@Override
	public void onSendMsgRespone(ChatMessage msg) {
		List<ConversationInfo> changed = new ArrayList<ConversationInfo>();
		// The message's parent id is its conversation's id. A lookup that returns null adds
		// nothing, and post then drops the empty list.
		ConversationInfo conversation = IMManager.getInstance(getActivity()).getConversation(msg.getParentID());
		if (conversation != null) {
			changed.add(conversation);
		}
		post(changed);
	}

	/** The conversations of the batch, the newest last, so it ends up first. */
	@Override
	public void onReceiveMessage(List messages) {
		List<ConversationInfo> changed = new ArrayList<ConversationInfo>();
		// Example: messages from A, B, A give [A], then [A, B], then [B, A]. Removing first moves
		// a repeated conversation to the end instead of listing it twice.
		for (Object o : messages) {
			ConversationInfo conversation = IMManager.getInstance(getActivity()).getConversation(((ChatMessage) o).getParentID());
			if (conversation != null) {
				changed.remove(conversation);
				changed.add(conversation);
			}
		}
		post(changed);
	}

	@Override
	public void onDownloadAttachedProgress(String msgId, String path, int progress, int status) {
	}

	/** Text of a conversation's last message in its row. */
	static String describe(ChatMessage message) {
		switch (message.getMsgType()) {
		case MSG_DATA_IMAGE:
			return "[图片]";
		case MSG_DATA_VOICE:
			return "[语音]";
		case MSG_DATA_LOCALMAP:
			return "[位置]";
		case MSG_DATA_CUSTOMMSG:
			return "[自定义消息]";
		default:
			return message.getContent();
		}
	}

	final class ConversationListAdapter extends BaseAdapter {
		final ConversationFragment fragment = ConversationFragment.this;

		@Override
		public int getCount() {
			// Reads the shared list directly, so changes must reach it on the UI thread before
			// notifyDataSetChanged.
			return conversations.size();
		}

		@Override
		public Object getItem(int position) {
			return conversations.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the row position as the id, so ids do not follow a conversation when it moves.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Recycled rows are reused, so every field below must be set on each call.
			if (view == null) {
				view = ResourceTools.getLayout(getActivity(), "yzx_item_conversation", parent, LayoutInflater.from(getActivity()));
			}
			ConversationInfo conversation = conversations.get(position);
			// Asks for at most one message, the latest. An empty result shows an empty content
			// line.
			List<ChatMessage> last = conversation.getLastestMessages(0, 1);
			int unread = conversation.getUnreadCount();
			((TextView) ResourceTools.getViewFromID(getActivity(), "conversation_title", view)).setText(conversation.getConversationTitle());
			((TextView) ResourceTools.getViewFromID(getActivity(), "conversation_content", view)).setText(last.isEmpty() ? "" : describe(last.get(0)));
			((TextView) ResourceTools.getViewFromID(getActivity(), "conversation_time", view)).setText(
					new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(conversation.getLastTime())));
			TextView unreadText = (TextView) ResourceTools.getViewFromID(getActivity(), "conversation_unread", view);
			// Hidden when there are no unread messages.
			unreadText.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
			// Example: 150 unread shows "99+" and 7 shows "7".
			unreadText.setText(unread > 99 ? "99+" : String.valueOf(unread));
			// Both branches set a colour, so a recycled row never keeps the previous row's pinned
			// shading.
			view.setBackgroundColor(conversation.getIsTop() ? 0xfff0f0f0 : 0xffffffff);
			// All three listeners are rebuilt per call, so a recycled row never acts on the
			// conversation it showed before.
			view.setOnClickListener(new OpenConversationListener(this, conversation));
			view.setOnLongClickListener(new ConversationLongClickListener(this, conversation, position));
			view.setOnTouchListener(new ConversationTouchListener(this, conversation));
			return view;
		}
	}
}
