package com.lanlevio.im_UIdemo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevio.mydefineview.ResizeRelativeLayout;
import com.lanlevio.mydefineview.YzxTopBar;

/** Text for a custom message; "发送" returns it to the chat as "send_msg" (request 303). */
public class IMCustomMsgActivity extends Activity {
	EditText inputEditText;
	View hintView;
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		handler = new CustomMsgHandler(this);
		ResizeRelativeLayout root = new ResizeRelativeLayout(this, null);
		root.setmOnSizeChangeListener(new KeyboardSizeListener(this));
		LinearLayout column = new LinearLayout(this);
		column.setOrientation(LinearLayout.VERTICAL);
		YzxTopBar topBar = new YzxTopBar(this, null);
		topBar.setTitle("自定义消息");
		topBar.setBackBtnOnclickListener(new CustomMsgCancelClickListener(this));
		column.addView(topBar);
		inputEditText = new EditText(this);
		inputEditText.setHint("请输入要发送的文本");
		column.addView(inputEditText);
		TextView send = new TextView(this);
		send.setText("发送");
		send.setPadding(30, 20, 30, 20);
		send.setOnClickListener(new SendTextClickListener2(this));
		column.addView(send);
		TextView hint = new TextView(this);
		hint.setText("文本将作为自定义消息发送");
		hintView = hint;
		column.addView(hint);
		root.addView(column);
		setContentView(root);
	}
}
