/*
 * Closes the address book screen when the loading dialog is cancelled, by calling finish on the
 * held activity.
 */
package cn.telvobex.feep.addressbook;

import cn.telvobex.feep.core.dialog.LoadingDialog;

final class AddressBookFinishAction implements LoadingDialog.Callback {

    private final AddressBookActivity activity;

    private AddressBookFinishAction(AddressBookActivity activity) {
        this.activity = activity;
    }

    public static LoadingDialog.Callback create(AddressBookActivity activity) {
        return new AddressBookFinishAction(activity);
    }

    @Override
    public void onCancel() {
        // Cancelling the dialog closes the whole screen, not only the dialog.
        activity.finish();
    }
}
