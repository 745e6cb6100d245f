/*
 * Forwards a LoadingDialog cancel to the cancelCallback held on its Builder; LoadingDialog
 * installs this listener when it is constructed.
 */
package cn.telvobex.feep.core.dialog;

import android.content.DialogInterface;

final class LoadingCancelListener implements DialogInterface.OnCancelListener {
    private final LoadingDialog.Builder builder;

    private LoadingCancelListener(LoadingDialog.Builder builder) {
        this.builder = builder;
    }

    public static DialogInterface.OnCancelListener create(LoadingDialog.Builder builder) {
        return new LoadingCancelListener(builder);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The callback is read when the cancel happens, so one set after build() is used, and a
        // null callback does nothing.
        if (builder.cancelCallback != null) {
            builder.cancelCallback.onCancel();
        }
    }
}
