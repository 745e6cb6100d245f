/*
 * Positive-button listener for CommonDialog that hands the clicked dialog to the activity's
 * onPhotoDialogConfirm; create is the only way to build one.
 */
package cn.telvobex.feep.location;

import android.app.AlertDialog;

import cn.telvobex.feep.core.dialog.CommonDialog;

final class SlideDialogPositiveListener implements CommonDialog.ButtonClickListener {
    private final LocationChooseWithSlideActivity activity;

    private SlideDialogPositiveListener(LocationChooseWithSlideActivity activity) {
        this.activity = activity;
    }

    public static CommonDialog.ButtonClickListener create(LocationChooseWithSlideActivity activity) {
        return new SlideDialogPositiveListener(activity);
    }

    @Override
    public void onClick(AlertDialog dialog) {
        activity.onPhotoDialogConfirm(dialog);
    }
}
