/*
 * Forwards a view click to the address book activity's add handler, holding that activity for as
 * long as the view keeps the listener.
 */
package cn.telvobex.feep.addressbook;

import android.view.View;

final class AddressBookAddClickListener implements View.OnClickListener {

    private final AddressBookActivity activity;

    private AddressBookAddClickListener(AddressBookActivity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so instances come only from this factory.
     */
    public static View.OnClickListener create(AddressBookActivity activity) {
        return new AddressBookAddClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onAddClick(view);
    }
}
