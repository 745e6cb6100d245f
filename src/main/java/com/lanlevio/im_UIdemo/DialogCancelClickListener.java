/*
 * Closes the resend confirmation dialog built by ResendClickListener when its cancel button is
 * clicked, and leaves the message untouched.
 */
package com.lanlevio.im_UIdemo;

import android.app.AlertDialog;
import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener {
    final ResendClickListener owner;
    private final AlertDialog dialog;

    DialogCancelClickListener(ResendClickListener arg1, AlertDialog arg2) {
        this.owner = arg1;
        this.dialog = arg2;
    }

    @Override
    public void onClick(View paramView) {
        // The isShowing check makes a click on an already dismissed dialog do nothing.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
