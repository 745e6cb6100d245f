/*
 * Passes a contact-list item click, made of the contact and its adapter position, to
 * ContactSearchActivity.onContactClick unchanged. Each instance is bound to one activity and is
 * made only through create.
 */
package cn.telvobex.feep.addressbook;

import cn.telvobex.feep.addressbook.adapter.OnItemClickListener;
import cn.telvobex.feep.core.api.model.ContactItem;

final class ContactClickFactory implements OnItemClickListener {

    private final ContactSearchActivity activity;

    private ContactClickFactory(ContactSearchActivity activity) {
        this.activity = activity;
    }

    public static OnItemClickListener create(ContactSearchActivity activity) {
        return new ContactClickFactory(activity);
    }

    @Override
    public void onItemClick(final ContactItem contact, final int position) {

        activity.onContactClick(contact, position);
    }
}
