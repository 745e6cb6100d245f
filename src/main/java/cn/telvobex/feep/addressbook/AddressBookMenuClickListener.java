/*
 * Forwards a view click to the address book activity's menu handler, keeping a reference to that
 * activity for the listener's lifetime.
 */
package cn.telvobex.feep.addressbook;

import android.view.View;

final class AddressBookMenuClickListener implements View.OnClickListener {

    private final AddressBookActivity activity;

    private AddressBookMenuClickListener(AddressBookActivity activity) {
        this.activity = activity;
    }

    /**
     * Private constructor; this factory is the only way to build one.
     */
    public static View.OnClickListener create(AddressBookActivity activity) {
        return new AddressBookMenuClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onMenuClick(view);
    }
}
