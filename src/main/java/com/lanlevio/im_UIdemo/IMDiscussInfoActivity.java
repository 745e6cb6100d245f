package com.lanlevio.im_UIdemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlevio.model.ActionBarConfig;
import com.lanlevio.mydefineview.YzxTopBar;
import com.lanlevio.tools.ContactTools;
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
		handler = new Handler(new DiscussMessageHandler(this));
		imManager = IMManager.getInstance(this);
		imManager.setDiscussionListener(this);
		conversationInfo = (ConversationInfo) getIntent().getSerializableExtra("conversationinfo");
		discussionId = conversationInfo.getTargetId();
		discussionInfo = imManager.getDiscussionInfo(discussionId);
		if (discussionInfo != null) {
			for (String id : discussionInfo.getDiscussionMembers().split(",")) {
				String name = ContactTools.getConTitle(id);
				memberList.add(id);
				memberInfoList.add(name.length() > 0 ? name : id);
			}
		}
		LinearLayout column = new LinearLayout(this);
		column.setOrientation(LinearLayout.VERTICAL);
		YzxTopBar topBar = new YzxTopBar(this, null);
		topBar.setTitle("讨论组信息");
		topBar.setBackBtnOnclickListener(new FinishClickListener2(this));
		topBar.initActionBar(actionBarConfig);
		column.addView(topBar);
		ListView members = new ListView(this);
		memberAdapter = new MemberAdapter();
		members.setAdapter(memberAdapter);
		column.addView(members, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		IMMessageBgActivity.addRow(column, "删除成员", new ToggleClickListener(memberAdapter));
		discussionTitleView = new TextView(this);
		discussionTitleView.setText(discussionInfo != null ? discussionInfo.getDiscussionName() : conversationInfo.getConversationTitle());
		discussionTitleView.setPadding(40, 36, 40, 36);
		discussionTitleView.setOnClickListener(new RenameClickListener(this));
		column.addView(discussionTitleView);
		CheckBox mute = new CheckBox(this);
		mute.setText("消息免打扰");
		mute.setOnCheckedChangeListener(new NoOpCheckedListener(this));
		column.addView(mute);
		IMMessageBgActivity.addRow(column, "聊天背景", new OpenMessageBgListener(this));
		IMMessageBgActivity.addRow(column, "清空聊天记录", new ClearHistoryClickListener(this));
		IMMessageBgActivity.addRow(column, "删除并退出", new QuitDialogClickListener(this));
		setContentView(column);
	}

	void showProgressDialog(String text) {
		progressDialog = ProgressDialog.show(this, null, text);
	}

	@Override
	public void onDiscussionResult(int op, DiscussionInfo info, boolean success) {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (op == IMManager.DEL_MEMBER) {
			removedMember = deletingMemberId;
			removedMemberInfo = deletingMemberName;
			handler.sendEmptyMessage(success ? 2 : 4);
		} else if (op == IMManager.QUIT) {
			if (success) {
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
		if (requestCode == 2 && resultCode == RESULT_OK) {
			setResult(200, data);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		imManager.setDiscussionListener(null);
		super.onDestroy();
	}

	final class MemberAdapter extends BaseAdapter {
		final IMDiscussInfoActivity activity = IMDiscussInfoActivity.this;

		@Override
		public int getCount() {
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
			TextView row = view != null ? (TextView) view : new TextView(activity);
			String id = memberList.get(position);
			boolean removable = deleteMode && !id.equals(UCSManager.getUserId());
			row.setText(memberInfoList.get(position) + (removable ? "    ✕ 删除" : ""));
			row.setPadding(40, 24, 40, 24);
			row.setOnClickListener(removable ? new DeleteMemberClickListener(this, position, id) : null);
			return row;
		}
	}
}
