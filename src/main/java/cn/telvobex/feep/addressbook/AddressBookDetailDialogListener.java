/*
 * Adapts a dialog button callback to the detail activity, so a button press in a common dialog
 * reaches the activity's onDialogClick.
 */
package cn.telvobex.feep.addressbook;

import android.app.AlertDialog;

import cn.telvobex.feep.core.dialog.CommonDialog;

final class AddressBookDetailDialogListener implements CommonDialog.ButtonClickListener {

    private final AddressBookDetailActivity activity;

    private AddressBookDetailDialogListener(AddressBookDetailActivity activity) {
        this.activity = activity;
    }

    public static CommonDialog.ButtonClickListener create(AddressBookDetailActivity activity) {
        return new AddressBookDetailDialogListener(activity);
    }

    /**
     * The activity receives the dialog itself, so it can dismiss it or read from it.
     */
    @Override
    public void onClick(AlertDialog dialog) {
        activity.onDialogClick(dialog);
    }
}
