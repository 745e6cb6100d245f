/*
 * Adapts a LoadingDialog.Callback to the platform cancel-listener interface, so
 * LoadingDialog.setOnCancelCallback can attach a callback directly to the dialog.
 */
package cn.telvobex.feep.core.dialog;

import android.content.DialogInterface;

final class CallbackCancelListener implements DialogInterface.OnCancelListener {
    private final LoadingDialog.Callback callback;

    private CallbackCancelListener(LoadingDialog.Callback callback) {
        this.callback = callback;
    }

    public static DialogInterface.OnCancelListener create(LoadingDialog.Callback callback) {
        return new CallbackCancelListener(callback);
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        // A null callback is accepted, and cancelling then does nothing.
        if (this.callback != null) {
            callback.onCancel();
        }
    }
}
