package com.lanlevio.im_UIdemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevio.model.ActionBarConfig;
import com.lanlevio.mydefineview.YzxTopBar;
import com.yzxIM.data.db.ConversationInfo;

import java.util.Collections;

/**
 * Information of a personal chat ("conversationinfo", request 600): start a discussion with the
 * partner, chat background, clear the history (RESULT_OK). A chosen background is passed on to the
 * chat with result code 200.
 */
public class IMMessageInfoActivity extends Activity {
	private static ActionBarConfig actionBarConfig;
	ConversationInfo conversation;
	/** Names of the people in this chat, besides the user. */
	Iterable<String> members;
	AlertDialog dialog;

	public static void setActionBarConfig(ActionBarConfig config) {
		actionBarConfig = config;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		conversation = (ConversationInfo) getIntent().getSerializableExtra("conversationinfo");
		members = Collections.singletonList(conversation.getConversationTitle());
		InfoHolder holder = new InfoHolder();
		LinearLayout column = new LinearLayout(this);
		column.setOrientation(LinearLayout.VERTICAL);
		YzxTopBar topBar = new YzxTopBar(this, null);
		topBar.setTitle("聊天信息");
		topBar.setBackBtnOnclickListener(new InfoBackClickListener(this));
		topBar.initActionBar(actionBarConfig);
		column.addView(topBar);
		holder.nameText = new TextView(this);
		holder.nameText.setText(conversation.getConversationTitle());
		holder.nameText.setPadding(40, 36, 40, 12);
		column.addView(holder.nameText);
		IMMessageBgActivity.addRow(column, "＋ 创建讨论组", new CreateDiscussionClickListener(holder));
		IMMessageBgActivity.addRow(column, "聊天背景", new OpenBgClickListener(this));
		IMMessageBgActivity.addRow(column, "清空聊天记录", new DialogHolder(this));
		setContentView(column);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2 && resultCode == RESULT_OK) {
			setResult(200, data);
			finish();
		}
	}

	final class InfoHolder {
		final IMMessageInfoActivity activity = IMMessageInfoActivity.this;
		TextView nameText;
	}
}
