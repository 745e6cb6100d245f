/*
 * Click handler that closes the rename dialog held by the owning RenameClickListener's activity,
 * without applying any title change.
 */
package com.lanlevio.im_UIdemo;

import android.view.View;

final class DismissDialogListener implements android.view.View.OnClickListener {
	final RenameClickListener owner;

	DismissDialogListener(RenameClickListener renameClickListener) {
		owner = renameClickListener;
	}

	@Override
	public final void onClick(View view) {
		owner.activity.renameDialog.dismiss();
	}
}
