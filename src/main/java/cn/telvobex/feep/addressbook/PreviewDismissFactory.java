/*
 * Passes a dialog button press, with the dialog and the value of which, unchanged to
 * BaseContactActivity.onConfirmDialogResult. Instances come only from create, because the
 * constructor is private.
 */
package cn.telvobex.feep.addressbook;

import android.content.DialogInterface;

final class PreviewDismissFactory implements DialogInterface.OnClickListener {

    private final BaseContactActivity activity;

    private PreviewDismissFactory(BaseContactActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(BaseContactActivity activity) {
        return new PreviewDismissFactory(activity);
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {

        activity.onConfirmDialogResult(dialog, which);
    }
}
