/*
 * Implements CommonDialog's DismissCallback by forwarding the dismissed dialog to
 * SalaryDetailActivity.onDialogCancel, so the activity treats a dismissal as a cancel; it is
 * invoked through onDismiss, not a cancel event.
 */
package cn.telvobex.feep.salary;

import android.content.DialogInterface;

import cn.telvobex.feep.core.dialog.CommonDialog.DismissCallback;

final class DialogCancelListener
        implements DismissCallback {

    private final SalaryDetailActivity activity;

    private DialogCancelListener(SalaryDetailActivity activity) {
        this.activity = activity;
    }

    public static DismissCallback create(SalaryDetailActivity activity) {
        return new DialogCancelListener(activity);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.onDialogCancel(dialog);
    }
}
