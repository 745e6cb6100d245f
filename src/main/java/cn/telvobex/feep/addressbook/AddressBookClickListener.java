/*
 * Turns a click on any view into a call to AddressBookActivity.onSearchClick, passing the clicked
 * view along. The constructor is private, so instances come only from create.
 */
package cn.telvobex.feep.addressbook;

import android.view.View;

final class AddressBookClickListener implements View.OnClickListener {

    private final AddressBookActivity activity;

    private AddressBookClickListener(AddressBookActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(AddressBookActivity activity) {
        return new AddressBookClickListener(activity);
    }

    @Override
    public void onClick(final View view) {
        activity.onSearchClick(view);
    }
}
