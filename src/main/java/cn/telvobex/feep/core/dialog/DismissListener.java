/*
 * Forwards a dialog dismissal to the DismissCallback stored on a CommonDialog.Builder;
 * CommonDialog installs it as the dialog's dismiss listener.
 */
package cn.telvobex.feep.core.dialog;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
    private final CommonDialog.Builder builder;

    private DismissListener(CommonDialog.Builder builder) {
        this.builder = builder;
    }

    public static DialogInterface.OnDismissListener create(CommonDialog.Builder builder) {
        return new DismissListener(builder);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The callback is read at dismiss time, so one set after build() still fires; a null
        // callback means nothing happens.
        if (builder.dismissListener != null){
            builder.dismissListener.onDismiss(dialog);
        }
    }
}
