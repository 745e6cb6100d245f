/*
 * Shows the information of a personal chat taken from "conversationinfo". The partner's name is
 * shown and also kept as the one-entry members list. Separate listener objects handle starting a
 * discussion (given an InfoHolder), opening the background screen and clearing the history
 * (DialogHolder). onActivityResult forwards a RESULT_OK answer to request 2 under code 200.
 */
package com.lanlevio.im_UIdemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanlevio.model.ActionBarConfig;
import com.lanlevio.mydefineview.YzxTopBar;
import com.lanlevio.tools.ResourceTools;
import com.yzxIM.data.db.ConversationInfo;

import java.util.Collections;

/**
 * Information of a personal chat ("conversationinfo", request 600): start a discussion with the
 * partner, chat background, clear the history (RESULT_OK). A chosen background is passed on to the
 * chat with result code 200.
 */
public class IMMessageInfoActivity extends Activity {
	/**
	 * Static and shared by all instances; it must be set before onCreate.
	 */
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
		// A personal chat has exactly one other person, so this is a one-element list holding the
		// conversation title. The list cannot be changed.
		members = Collections.singletonList(conversation.getConversationTitle());
		// Created before the layout, and its name view is filled in a few lines below, before any
		// click can reach it.
		InfoHolder holder = new InfoHolder();
		View view = ResourceTools.getLayout(this, "yzx_activity_message_info", null, LayoutInflater.from(this));
		setContentView(view);
		YzxTopBar topBar = (YzxTopBar) ResourceTools.getViewFromID(this, "yzx_topbar", view);
		topBar.setTitle("聊天信息");
		topBar.setBackBtnOnclickListener(new InfoBackClickListener(this));
		topBar.initActionBar(actionBarConfig);
		holder.nameText = (TextView) ResourceTools.getViewFromID(this, "info_name", view);
		holder.nameText.setText(conversation.getConversationTitle());
		ResourceTools.getViewFromID(this, "info_create_discussion", view).setOnClickListener(new CreateDiscussionClickListener(holder));
		ResourceTools.getViewFromID(this, "info_background", view).setOnClickListener(new OpenBgClickListener(this));
		// DialogHolder serves as the click listener for clearing the history.
		ResourceTools.getViewFromID(this, "info_clear", view).setOnClickListener(new DialogHolder(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK answer to request 2 counts. Its data is passed on unchanged under code
		// 200 and this screen closes.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			setResult(200, data);
			finish();
		}
	}

	/**
	 * Bundles the activity and the name view into one object for CreateDiscussionClickListener.
	 */
	final class InfoHolder {
		final IMMessageInfoActivity activity = IMMessageInfoActivity.this;
		TextView nameText;
	}
}
