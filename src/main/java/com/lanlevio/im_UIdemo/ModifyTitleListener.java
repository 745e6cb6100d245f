/*
 * Confirm handler for the rename dialog: it sends the EditText's text as the new discussion title
 * through the IM manager, then shows the same text in the activity's title view and closes the
 * dialog.
 */
package com.lanlevio.im_UIdemo;

import android.view.View;
import android.widget.EditText;

final class ModifyTitleListener implements android.view.View.OnClickListener {
	final RenameClickListener owner;
	private final EditText titleText;

	ModifyTitleListener(RenameClickListener renameClickListener, EditText edittext) {
		owner = renameClickListener;
		titleText = edittext;
	}

	@Override
	public final void onClick(View view) {
		owner.activity.imManager.modifyDiscussionTitle(owner.activity.discussionId, titleText.getText().toString());
		// The title view is updated right away; nothing here waits for a result from
		// modifyDiscussionTitle.
		owner.activity.discussionTitleView.setText(titleText.getText().toString());
		owner.activity.renameDialog.dismiss();
	}
}
