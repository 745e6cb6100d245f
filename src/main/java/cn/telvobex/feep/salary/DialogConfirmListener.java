/*
 * Implements CommonDialog's ButtonClickListener by forwarding the clicked AlertDialog to
 * SalaryDetailActivity.onDialogConfirm, letting the activity handle the confirm button; the
 * private constructor means instances come only from create.
 */
package cn.telvobex.feep.salary;

import android.app.AlertDialog;

import cn.telvobex.feep.core.dialog.CommonDialog.ButtonClickListener;

final class DialogConfirmListener
        implements ButtonClickListener {

    private final SalaryDetailActivity activity;

    private DialogConfirmListener(SalaryDetailActivity activity) {
        this.activity = activity;
    }

    public static ButtonClickListener create(SalaryDetailActivity activity) {
        return new DialogConfirmListener(activity);
    }

    @Override
    public void onClick(AlertDialog dialog) {
        this.activity.onDialogConfirm(dialog);
    }
}
