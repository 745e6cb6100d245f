/*
 * Turns an item click in a CommonDialog list into a call to
 * FormSendToDisposeActivity.onNextDialogConfirm, with the dialog, the clicked view and the
 * position.
 */
package cn.telvobex.feep.form;

import android.app.AlertDialog;
import android.view.View;

import cn.telvobex.feep.core.dialog.CommonDialog;

final class FormSendToDisposeDialogListener implements CommonDialog.ItemClickListener {
    private final FormSendToDisposeActivity activity;

    private FormSendToDisposeDialogListener(FormSendToDisposeActivity activity) {
        this.activity = activity;
    }

    public static CommonDialog.ItemClickListener create(FormSendToDisposeActivity activity) {
        return new FormSendToDisposeDialogListener(activity);
    }

    @Override
    public void onItemClick(AlertDialog dialog, View view, int position) {
        // All three arguments are passed unchanged, and this class does not dismiss the dialog
        // itself.
        activity.onNextDialogConfirm(dialog, view, position);
    }
}
