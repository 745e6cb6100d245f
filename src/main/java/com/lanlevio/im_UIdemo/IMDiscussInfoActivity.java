/*
 * Builds the discussion-info screen from the "conversationinfo" extra. Member ids come from the
 * discussion's comma-separated member string, each paired with a contact name or, failing that,
 * the id itself. MemberAdapter renders the rows and, while deleteMode is set, attaches a delete
 * listener to each row that is not the user's. Server answers arrive in onDiscussionResult, which
 * ends any waiting timer and progress dialog and then posts handler codes or finishes. An answer
 * to request 2 is forwarded to the caller with code 200.
 */
package com.lanlevio.im_UIdemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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

import com.lanlevio.model.ActionBarConfig;
import com.lanlevio.mydefineview.YzxTopBar;
import com.lanlevio.tools.ContactTools;
import com.lanlevio.tools.ResourceTools;
import com.yzxIM.IMManager;
import com.yzxIM.data.db.ConversationInfo;
import com.yzxIM.data.db.DiscussionInfo;
import com.yzxIM.listener.DiscussionListener;
import com.yzxtcp.UCSManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Information of a discussion ("conversationinfo", request 606): members (remove them in delete
 * mode), rename, chat background, clear the history (RESULT_OK), quit (result code 1, the chat
 * closes too). Results of the requests come back through onDiscussionResult.
 */
public class IMDiscussInfoActivity extends Activity implements DiscussionListener {
	/**
	 * Static, so one config serves every instance. It must be set before onCreate for
	 * initActionBar to use it.
	 */
	private static ActionBarConfig actionBarConfig;
	ProgressDialog progressDialog;
	Handler handler;
	AlertDialog alertDialog;
	Dialog renameDialog;
	ConversationInfo conversationInfo;
	IMManager imManager;
	DiscussionInfo discussionInfo;
	String discussionId;
	TextView discussionTitleView;
	/**
	 * Holds the member of the pending delete request. onDiscussionResult copies it into
	 * removedMember and removedMemberInfo whether the request succeeded or not.
	 */
	String deletingMemberId;
	String deletingMemberName;
	/** Member ids, in the discussion's order. */
	final List<String> memberList = new ArrayList<String>();
	/** Their names, shown in the rows (memberNames is the same list). */
	final List<String> memberInfoList = new ArrayList<String>();
	final List<String> memberNames = memberInfoList;
	final List<String> addedMembers = new ArrayList<String>();
	final List<String> addedMemberInfos = new ArrayList<String>();
	Object removedMember;
	Object removedMemberInfo;
	MemberAdapter memberAdapter;
	/**
	 * Read by MemberAdapter.getView on each bind, so the list must be redrawn after a change for
	 * rows to show or hide their delete action.
	 */
	boolean deleteMode;
	Timer timer;
	Timer timeoutTimer;

	public static void setActionBarConfig(ActionBarConfig config) {
		actionBarConfig = config;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// DiscussMessageHandler serves as the handler's callback, receiving codes 2, 4 and 5 from
		// onDiscussionResult.
		handler = new Handler(new DiscussMessageHandler(this));
		imManager = IMManager.getInstance(this);
		imManager.setDiscussionListener(this);
		conversationInfo = (ConversationInfo) getIntent().getSerializableExtra("conversationinfo");
		discussionId = conversationInfo.getTargetId();
		// May be null. The member lists then stay empty and the title falls back to the
		// conversation's own.
		discussionInfo = imManager.getDiscussionInfo(discussionId);
		if (discussionInfo != null) {
			// Example: "a,b" yields the ids a and b in that order. An empty member string still
			// yields one empty id.
			for (String id : discussionInfo.getDiscussionMembers().split(",")) {
				String name = ContactTools.getConTitle(id);
				memberList.add(id);
				// A contact without a name shows its id instead, so both lists always grow
				// together and stay index-aligned.
				memberInfoList.add(name.length() > 0 ? name : id);
			}
		}
		View view = ResourceTools.getLayout(this, "yzx_activity_discuss_info", null, LayoutInflater.from(this));
		setContentView(view);
		YzxTopBar topBar = (YzxTopBar) ResourceTools.getViewFromID(this, "yzx_topbar", view);
		topBar.setTitle("讨论组信息");
		topBar.setBackBtnOnclickListener(new DiscussInfoBackClickListener(this));
		topBar.initActionBar(actionBarConfig);
		memberAdapter = new MemberAdapter();
		((ListView) ResourceTools.getViewFromID(this, "discuss_members", view)).setAdapter(memberAdapter);
		// The toggle listener is given the adapter rather than the activity.
		ResourceTools.getViewFromID(this, "discuss_delete_members", view).setOnClickListener(new ToggleClickListener(memberAdapter));
		discussionTitleView = (TextView) ResourceTools.getViewFromID(this, "discuss_title", view);
		discussionTitleView.setText(discussionInfo != null ? discussionInfo.getDiscussionName() : conversationInfo.getConversationTitle());
		discussionTitleView.setOnClickListener(new RenameClickListener(this));
		((CheckBox) ResourceTools.getViewFromID(this, "discuss_mute", view)).setOnCheckedChangeListener(new NoOpCheckedListener(this));
		ResourceTools.getViewFromID(this, "discuss_background", view).setOnClickListener(new OpenMessageBgListener(this));
		ResourceTools.getViewFromID(this, "discuss_clear", view).setOnClickListener(new ClearHistoryClickListener(this));
		ResourceTools.getViewFromID(this, "discuss_quit", view).setOnClickListener(new QuitDialogClickListener(this));
	}

	void showProgressDialog(String text) {
		// Kept in a field so onDiscussionResult can dismiss it when the answer comes.
		progressDialog = ProgressDialog.show(this, null, text);
	}

	@Override
	public void onDiscussionResult(int op, DiscussionInfo info, boolean success) {
		// Any pending timer is cancelled and dropped first, so it cannot fire after the answer has
		// arrived.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Only DEL_MEMBER and QUIT are handled; answers to other operations just end the wait.
		if (op == IMManager.DEL_MEMBER) {
			removedMember = deletingMemberId;
			removedMemberInfo = deletingMemberName;
			// Code 2 on success and 4 on failure; the handler's callback does the list update or
			// message.
			handler.sendEmptyMessage(success ? 2 : 4);
		} else if (op == IMManager.QUIT) {
			if (success) {
				// Result code 1 is what tells the caller to close the chat too.
				setResult(1);
				finish();
			} else {
				handler.sendEmptyMessage(5);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK answer to request 2 counts. Its data is passed on unchanged under
		// result code 200, the same code IMMessageInfoActivity uses.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			setResult(200, data);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the IMManager's discussion listener so answers stop reaching a destroyed screen.
		imManager.setDiscussionListener(null);
		super.onDestroy();
	}

	final class MemberAdapter extends BaseAdapter {
		final IMDiscussInfoActivity activity = IMDiscussInfoActivity.this;

		@Override
		public int getCount() {
			// getView indexes memberInfoList by the same position, so both lists must keep the
			// same length and order.
			return memberList.size();
		}

		@Override
		public Object getItem(int position) {
			return memberList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/** A member's name; in delete mode, others than the user can be removed by tapping. */
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			TextView row = (TextView) (view != null ? view
					: ResourceTools.getLayout(activity, "yzx_item_text", parent, LayoutInflater.from(activity)));
			String id = memberList.get(position);
			// The user's own id, from UCSManager, is never removable, even in delete mode.
			boolean removable = deleteMode && !id.equals(UCSManager.getUserId());
			row.setText(memberInfoList.get(position) + (removable ? "    ✕ 删除" : ""));
			// Non-removable rows get a null listener, so a recycled view cannot keep the delete
			// listener of the row it showed before.
			row.setOnClickListener(removable ? new DeleteMemberClickListener(this, position, id) : null);
			return row;
		}
	}
}
