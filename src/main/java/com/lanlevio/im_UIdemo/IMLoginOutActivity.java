package com.lanlevio.im_UIdemo;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.lanlevio.mydefineview.YZXDialog;

/** Opened (yzx://com.lanlevio.im_ui/login_out) when the server logged this user out; cancel closes it. */
public class IMLoginOutActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		new YZXDialog(this, "你的账号在其它地方登录，已下线", new LoginOutDialogListener(this)).show();
	}
}
