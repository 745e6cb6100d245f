/*
 * Negative-button listener for CommonDialog that hands the clicked dialog to the activity's
 * onPhotoDialogCancel; create is the only way to build one.
 */
package cn.telvobex.feep.location;

import android.app.AlertDialog;

import cn.telvobex.feep.core.dialog.CommonDialog;

final class SlideDialogNegativeListener implements CommonDialog.ButtonClickListener {
    private final LocationChooseWithSlideActivity activity;

    private SlideDialogNegativeListener(LocationChooseWithSlideActivity activity) {
        this.activity = activity;
    }

    public static CommonDialog.ButtonClickListener create(LocationChooseWithSlideActivity activity) {
        return new SlideDialogNegativeListener(activity);
    }

    @Override
    public void onClick(AlertDialog dialog) {
        activity.onPhotoDialogCancel(dialog);
    }
}
