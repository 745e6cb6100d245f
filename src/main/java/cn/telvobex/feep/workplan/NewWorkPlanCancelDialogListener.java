/*
 * Forwards a dialog button click to NewWorkPlanActivity.onExitConfirm and hands over the clicked
 * dialog. The constructor is private, so instances are built only through create.
 */
package cn.telvobex.feep.workplan;

import android.app.AlertDialog;

import cn.telvobex.feep.core.dialog.CommonDialog;

final class NewWorkPlanCancelDialogListener implements CommonDialog.ButtonClickListener {
    private final NewWorkPlanActivity activity;

    private NewWorkPlanCancelDialogListener(NewWorkPlanActivity activity) {
        this.activity = activity;
    }

    public static CommonDialog.ButtonClickListener create(NewWorkPlanActivity activity) {
        return new NewWorkPlanCancelDialogListener(activity);
    }

    @Override
    public void onClick(AlertDialog dialog) {
        activity.onExitConfirm(dialog);
    }
}
