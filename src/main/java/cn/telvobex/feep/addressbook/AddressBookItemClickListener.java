/*
 * Passes a tapped contact and its adapter position from the list adapter's click callback to the
 * address book activity.
 */
package cn.telvobex.feep.addressbook;

import cn.telvobex.feep.addressbook.adapter.OnItemClickListener;
import cn.telvobex.feep.core.api.model.ContactItem;

final class AddressBookItemClickListener implements OnItemClickListener {

    private final AddressBookActivity activity;

    private AddressBookItemClickListener(AddressBookActivity activity) {
        this.activity = activity;
    }

    public static OnItemClickListener create(AddressBookActivity activity) {
        return new AddressBookItemClickListener(activity);
    }

    @Override
    public void onItemClick(ContactItem contact, int position) {
        // The position is the adapter's index, and the activity must read it against the same list
        // the adapter shows.
        activity.onItemClick(contact, position);
    }
}
