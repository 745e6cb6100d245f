/*
 * Adapts a CommonDialog button press into a call to FormCordovaActivity.handleDialogClick, passing
 * along the dialog that was clicked.
 */
package cn.telvobex.feep.form;

import android.app.AlertDialog;

import cn.telvobex.feep.core.dialog.CommonDialog;

final class FormCordovaDialogClickListener implements CommonDialog.ButtonClickListener {
    private final FormCordovaActivity activity;

    private FormCordovaDialogClickListener(FormCordovaActivity activity) {
        this.activity = activity;
    }

    /**
     * With the constructor private, this factory is the only way to build one, and each call makes
     * a new instance.
     */
    public static CommonDialog.ButtonClickListener create(FormCordovaActivity activity) {
        return new FormCordovaDialogClickListener(activity);
    }

    @Override
    public void onClick(AlertDialog dialog) {
        activity.handleDialogClick(dialog);
    }
}
