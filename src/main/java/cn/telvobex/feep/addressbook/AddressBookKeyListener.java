/*
 * Forwards key events from a view to the address book activity's onKey and returns its result
 * unchanged.
 */
package cn.telvobex.feep.addressbook;

import android.view.KeyEvent;
import android.view.View;

final class AddressBookKeyListener implements View.OnKeyListener {

    private final AddressBookActivity activity;

    private AddressBookKeyListener(AddressBookActivity activity) {
        this.activity = activity;
    }

    public static View.OnKeyListener create(AddressBookActivity activity) {
        return new AddressBookKeyListener(activity);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Returning true tells Android the event was consumed, and false lets it continue to other
        // handlers.
        return activity.onKey(view, keyCode, event);
    }
}
