/*
 * Forwards dialog button clicks to the activity's onGpsSettingsClick, passing the dialog and
 * button index unchanged; instances come only from create.
 */
package cn.telvobex.feep.location;

import android.content.DialogInterface;

final class SlideDialogButtonListener implements DialogInterface.OnClickListener {
    private final LocationChooseWithSlideActivity activity;

    private SlideDialogButtonListener(LocationChooseWithSlideActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(LocationChooseWithSlideActivity activity) {
        return new SlideDialogButtonListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onGpsSettingsClick(dialog, which);
    }
}
