/*
 * Forwards a dialog cancel event to BaseSalaryActivity.onVerifyDialogCancel with the cancelled
 * dialog, so the activity decides what cancelling the verify dialog does; instances are built
 * through create.
 */
package cn.telvobex.feep.salary;

import android.content.DialogInterface;

final class CancelListener
        implements DialogInterface.OnCancelListener {

    private final BaseSalaryActivity activity;

    private CancelListener(BaseSalaryActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnCancelListener create(BaseSalaryActivity activity) {
        return new CancelListener(activity);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.onVerifyDialogCancel(dialog);
    }
}
