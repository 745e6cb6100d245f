/*
 * Text watcher that asks EditTextWithClearImg to refresh its clear-icon drawable once each edit is
 * complete.
 */
package com.lanlevio.mydefineview;

import android.text.Editable;
import android.text.TextWatcher;

/** Shows or hides the clear icon as the text changes. */
final class EditTextWatcher implements TextWatcher {
	final EditTextWithClearImg editText;

	EditTextWatcher(EditTextWithClearImg editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every change, including text set from code, so the icon follows programmatic
		// edits too.
		editText.setEditTextDrawable();
	}
}
