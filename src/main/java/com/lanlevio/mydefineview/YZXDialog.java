/*
 * A non-cancelable dialog built from resource names at run time, showing a message, an input field
 * and two buttons. Each button dismisses the dialog and then calls the listener, and confirm
 * passes the field's current text.
 */
package com.lanlevio.mydefineview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlevio.tools.ResourceTools;

/** A message with cancel and confirm (yzx_dialog_base); confirm passes the input field's text. */
public class YZXDialog extends Dialog {
	public interface OnAlertViewClickListener {
		void cancel();

		void confirm(String text);
	}

	public YZXDialog(Context context, String message, final OnAlertViewClickListener listener) {
		super(context, ResourceTools.getStyleId(context, "basedialog"));
		setContentView(ResourceTools.getLayoutID(context, "yzx_dialog_base"));
		// Back and outside taps do not close the dialog, so it closes only through one of the two
		// buttons.
		setCancelable(false);
		((TextView) findViewById(ResourceTools.getId(context, "dialog_tv"))).setText(message);
		final EditText input = (EditText) findViewById(ResourceTools.getId(context, "dialog_et"));
		findViewById(ResourceTools.getId(context, "dialog_tv_cencel")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed before the callback, so the listener may open another dialog.
				dismiss();
				listener.cancel();
			}
		});
		findViewById(ResourceTools.getId(context, "dialog_tv_sure")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// An untouched field gives "" rather than null.
				listener.confirm(input.getText().toString());
			}
		});
	}
}
