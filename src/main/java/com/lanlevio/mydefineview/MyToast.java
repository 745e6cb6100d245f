package com.lanlevio.mydefineview;

import android.content.Context;
import android.widget.Toast;

public class MyToast {
	/** A long toast for login problems. */
	public static void showLoginToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
