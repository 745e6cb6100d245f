/*
 * Collects the text for a custom message. The layout root is cast to ResizeRelativeLayout so
 * KeyboardSizeListener can follow keyboard size changes, the back button goes to
 * CustomMsgCancelClickListener, and the "custom_send" view goes to CustomMsgSendClickListener.
 */
package com.lanlevio.im_UIdemo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.lanlevio.mydefineview.ResizeRelativeLayout;
import com.lanlevio.mydefineview.YzxTopBar;
import com.lanlevio.tools.ResourceTools;

/** Text for a custom message; "发送" returns it to the chat as "send_msg" (request 303). */
public class IMCustomMsgActivity extends Activity {
	EditText inputEditText;
	View hintView;
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Created before the views, so the handler exists before any listener below can fire.
		handler = new CustomMsgHandler(this);
		View view = ResourceTools.getLayout(this, "yzx_activity_custom_msg", null, LayoutInflater.from(this));
		setContentView(view);
		((ResizeRelativeLayout) view).setmOnSizeChangeListener(new KeyboardSizeListener(this));
		YzxTopBar topBar = (YzxTopBar) ResourceTools.getViewFromID(this, "yzx_topbar", view);
		topBar.setTitle("自定义消息");
		topBar.setBackBtnOnclickListener(new CustomMsgCancelClickListener(this));
		// Kept in a field, together with hintView, for the listeners that are given this activity.
		inputEditText = (EditText) ResourceTools.getViewFromID(this, "custom_input", view);
		ResourceTools.getViewFromID(this, "custom_send", view).setOnClickListener(new CustomMsgSendClickListener(this));
		hintView = ResourceTools.getViewFromID(this, "custom_hint", view);
	}
}
