/*
 * Cancel choice in the activity's dialog: dismisses the dialog and leaves the activity and its
 * messages untouched.
 */
package com.lanlevio.im_UIdemo;

import android.view.View;

//取消对话框
final class DismissDialogClickListener implements View.OnClickListener {

	final DialogHolder parent;

	DismissDialogClickListener(DialogHolder parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		parent.activity.dialog.dismiss();
	}

}
