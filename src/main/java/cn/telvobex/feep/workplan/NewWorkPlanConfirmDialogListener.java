/*
 * Forwards a dialog button click to NewWorkPlanActivity.onExitDialogCancel and passes the dialog
 * along. It holds the activity it was created for and is built only through create.
 */
package cn.telvobex.feep.workplan;

import android.app.AlertDialog;

import cn.telvobex.feep.core.dialog.CommonDialog;

final class NewWorkPlanConfirmDialogListener implements CommonDialog.ButtonClickListener {
    private final NewWorkPlanActivity activity;

    private NewWorkPlanConfirmDialogListener(NewWorkPlanActivity activity) {
        this.activity = activity;
    }

    public static CommonDialog.ButtonClickListener create(NewWorkPlanActivity activity) {
        return new NewWorkPlanConfirmDialogListener(activity);
    }

    @Override
    public void onClick(AlertDialog dialog) {
        activity.onExitDialogCancel(dialog);
    }
}
