/*
 * Lets the user pick contacts for a new discussion. onCreate copies ContactTools' contact list,
 * resets the static selection map and marks each position 2 if the contact's name is in the
 * "members" extra, otherwise 0. CheckedAdapter wraps a ContactAdapter and sets each row's check
 * box from that map. Row clicks, side-bar letters and the confirm button ("确认(0)", handled by
 * DiscussionCreator) are handled by listener classes given this activity. onDiscussionResult
 * reacts only to CREATE: on success it opens IMMessageActivity for a new discussion conversation
 * and finishes.
 */
package com.lanlevio.im_UIdemo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlevio.im_UIdemo.contact.ContactAdapter;
import com.lanlevio.im_UIdemo.contact.ContactSelectionStore;
import com.lanlevio.im_UIdemo.contact.SideBar;
import com.lanlevio.model.ActionBarConfig;
import com.lanlevio.model.SortModel;
import com.lanlevio.mydefineview.YzxTopBar;
import com.lanlevio.tools.ContactTools;
import com.lanlevio.tools.ResourceTools;
import com.yzxIM.IMManager;
import com.yzxIM.data.CategoryId;
import com.yzxIM.data.db.ConversationInfo;
import com.yzxIM.data.db.DiscussionInfo;
import com.yzxIM.listener.DiscussionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Picks contacts for a new discussion ("title"; "memberid"/"memberName" the chat partner, "members"
 * names already in it, shown fixed). The new discussion's chat opens when it is made.
 */
public class IMFriendListActivity extends Activity implements DiscussionListener {
	/**
	 * Static and shared by all instances. It must be set before onCreate.
	 */
	private static ActionBarConfig actionBarConfig;
	/**
	 * Positions in this list are the keys of the selection map, so its order must not change after
	 * onCreate.
	 */
	final List<SortModel> contacts = new ArrayList<SortModel>();
	/**
	 * The instance writes into a static map, so every picker shares the same selections.
	 */
	final ContactSelectionStore selectionStore = new ContactSelectionStore();
	ProgressDialog progressDialog;
	Handler handler;
	Timer timer;
	/**
	 * Starts at 0 to match the "确认(0)" label set in onCreate.
	 */
	int selectedCount;
	TextView confirmButton;
	ContactAdapter contactAdapter;
	ListView listView;
	String memberId;
	String memberName;

	public static void setActionBarConfig(ActionBarConfig config) {
		actionBarConfig = config;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		handler = new FriendListHandler(this);
		IMManager.getInstance(this).setDiscussionListener(this);
		// With no extras an empty Bundle is used, so the lookups below return null or the default
		// title instead of failing.
		Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
		memberId = extras.getString("memberid");
		memberName = extras.getString("memberName");
		// Null when the caller passes no existing members; then every contact starts at 0.
		List<String> fixed = extras.getStringArrayList("members");
		contacts.addAll(ContactTools.getSourceDateList());
		// The map is static and survives earlier pickers, so it is emptied before positions are
		// set again.
		ContactSelectionStore.getSelections().clear();
		for (int i = 0; i < contacts.size(); i++) {
			// Matching is by name. With members ["张三"], every contact named 张三 gets state 2 and is
			// shown checked but disabled.
			selectionStore.setSelection(i, fixed != null && fixed.contains(contacts.get(i).getName()) ? 2 : 0);
		}
		View view = ResourceTools.getLayout(this, "yzx_activity_friend_list", null, LayoutInflater.from(this));
		setContentView(view);
		YzxTopBar topBar = (YzxTopBar) ResourceTools.getViewFromID(this, "yzx_topbar", view);
		topBar.setTitle(extras.getString("title", "选择联系人"));
		topBar.setBackBtnOnclickListener(new FinishClickListener(this));
		topBar.setInfoVisibility(View.VISIBLE);
		topBar.initActionBar(actionBarConfig);
		// The confirm button is the top bar's "imbtn_info" view, made visible just above.
		confirmButton = (TextView) ResourceTools.getViewFromID(this, "imbtn_info", topBar);
		confirmButton.setText("确认(0)");
		confirmButton.setOnClickListener(new DiscussionCreator(this));
		listView = (ListView) ResourceTools.getViewFromID(this, "friend_list", view);
		// Not set on the list directly. CheckedAdapter delegates to it and then adjusts each check
		// box.
		contactAdapter = new ContactAdapter(this, contacts);
		listView.setAdapter(new CheckedAdapter());
		listView.setOnItemClickListener(new FriendListItemClickListener(this));
		((SideBar) ResourceTools.getViewFromID(this, "friend_sidebar", view)).setOnLetterSelectedListener(new SideBarLetterListener(this));
	}

	@Override
	public void onDiscussionResult(int op, DiscussionInfo info, boolean success) {
		// The discussion listener also receives other operations, which this picker ignores.
		if (op != IMManager.CREATE) {
			return;
		}
		if (timer != null) {
			timer.cancel();
		}
		// Code 2 on success and 1 on failure are handled by FriendListHandler.
		handler.sendEmptyMessage(success ? 2 : 1);
		if (success) {
			ConversationInfo conversation = new ConversationInfo();
			conversation.setTargetId(info.getDiscussionId());
			conversation.setConversationTitle(info.getDiscussionName());
			// The conversation is built from the server's answer and marked as a discussion before
			// the chat screen opens.
			conversation.setCategoryId(CategoryId.DISCUSSION);
			startActivity(new Intent(this, IMMessageActivity.class).putExtra("conversation", conversation));
			// Finishing removes the picker, so going back from the new chat skips it.
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		IMManager.getInstance(this).setDiscussionListener(null);
		super.onDestroy();
	}

	/** The contact rows with their check boxes set from the selection store. */
	private final class CheckedAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return contactAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return contactAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			view = contactAdapter.getView(position, view, parent);
			// Null or 0 gives unchecked and enabled, 1 gives checked and enabled, and 2 gives
			// checked and disabled, so existing members cannot be unchecked.
			Integer state = ContactSelectionStore.getSelections().get(position);
			// Every row ContactAdapter produces must contain an "item_check" check box.
			CheckBox check = (CheckBox) ResourceTools.getViewFromID(IMFriendListActivity.this, "item_check", view);
			check.setChecked(state != null && state != 0);
			check.setEnabled(state == null || state != 2);
			return view;
		}
	}
}
