/*
 * Routes a CommonDialog button press to FormInputIdeaActivity.openCommonWordsPage, passing along
 * the AlertDialog that raised it.
 */
package cn.telvobex.feep.form;

import android.app.AlertDialog;

import cn.telvobex.feep.core.dialog.CommonDialog;

final class FormInputIdeaDialogClickListener implements CommonDialog.ButtonClickListener {
    private final FormInputIdeaActivity activity;

    private FormInputIdeaDialogClickListener(FormInputIdeaActivity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so callers get instances only through this factory, one new
     * object per call.
     */
    public static CommonDialog.ButtonClickListener create(FormInputIdeaActivity activity) {
        return new FormInputIdeaDialogClickListener(activity);
    }

    @Override
    public void onClick(AlertDialog dialog) {
        activity.openCommonWordsPage(dialog);
    }
}
