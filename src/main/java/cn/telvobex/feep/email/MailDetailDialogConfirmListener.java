/*
 * Shared, stateless CommonDialog button listener that forwards a confirm click and its dialog to
 * the static MailDetailActivity.confirmDelete. getInstance always returns the same object.
 */
package cn.telvobex.feep.email;

import android.app.AlertDialog;

import cn.telvobex.feep.core.dialog.CommonDialog;

final class MailDetailDialogConfirmListener implements CommonDialog.ButtonClickListener {

    private static final MailDetailDialogConfirmListener INSTANCE = new MailDetailDialogConfirmListener();

    private MailDetailDialogConfirmListener() {
    }

    public static CommonDialog.ButtonClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(AlertDialog arg0) {
        MailDetailActivity.confirmDelete(arg0);
    }
}
