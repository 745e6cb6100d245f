package com.lanlevio.im_UIdemo;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanlevio.tools.ResourceTools;

/** "清空聊天记录" on the chat info screen: asks first, in the activity's dialog. */
final class DialogHolder implements View.OnClickListener {
	final IMMessageInfoActivity activity;

	DialogHolder(IMMessageInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Shown before its content is set, as AlertDialog lays out its own content on show.
		activity.dialog = new AlertDialog.Builder(activity).create();
		activity.dialog.show();
		Window window = activity.dialog.getWindow();
		window.setContentView(ResourceTools.getLayoutID(activity, "yzx_dialog_base"));
		((TextView) ResourceTools.getViewFromID(activity, "dialog_tv", window.getDecorView())).setText("确定清空聊天记录吗？");
		ResourceTools.getViewFromID(activity, "dialog_tv_cencel", window.getDecorView()).setOnClickListener(new DismissDialogClickListener(this));
		ResourceTools.getViewFromID(activity, "dialog_tv_sure", window.getDecorView()).setOnClickListener(new ClearMessagesClickListener(this));
	}
}
