/*
 * Forwards a view click to the address book activity's search handler, keeping a reference to that
 * activity for the listener's lifetime.
 */
package cn.telvobex.feep.addressbook;

import android.view.View;

final class AddressBookSearchClickListener implements View.OnClickListener {

    private final AddressBookActivity activity;

    private AddressBookSearchClickListener(AddressBookActivity activity) {
        this.activity = activity;
    }

    /**
     * Private constructor; this factory is the only way to build one.
     */
    public static View.OnClickListener create(AddressBookActivity activity) {
        return new AddressBookSearchClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onSearchClick(view);
    }
}
