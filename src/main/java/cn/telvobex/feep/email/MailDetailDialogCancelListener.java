/*
 * Forwards the dismissal of a CommonDialog to the owning MailDetailActivity's onDialogDismiss and
 * keeps that activity for the listener's lifetime. Instances come only from create, because the
 * constructor is private.
 */
package cn.telvobex.feep.email;

import android.content.DialogInterface;

import cn.telvobex.feep.core.dialog.CommonDialog;

final class MailDetailDialogCancelListener implements CommonDialog.DismissCallback {

    private final MailDetailActivity activity;

    private MailDetailDialogCancelListener(MailDetailActivity activity) {
        this.activity = activity;
    }

    public static CommonDialog.DismissCallback create(MailDetailActivity activity) {
        return new MailDetailDialogCancelListener(activity);
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        activity.onDialogDismiss(arg0);
    }
}
