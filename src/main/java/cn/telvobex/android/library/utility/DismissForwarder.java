/*
 * One shared dismiss listener that is set on each loading dialog; it reads
 * LoadingDialog.dismissListener at dismiss time, so a listener set after the dialog appeared still
 * gets the callback.
 */
package cn.telvobex.android.library.utility;

import android.content.DialogInterface;

final class DismissForwarder implements DialogInterface.OnDismissListener {
    private static final DismissForwarder INSTANCE = new DismissForwarder();

    public static DialogInterface.OnDismissListener getInstance() {
        return INSTANCE;
    }

    private DismissForwarder() {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (LoadingDialog.dismissListener != null) {
            LoadingDialog.dismissListener.onDismiss(dialog);
        }
    }
}
