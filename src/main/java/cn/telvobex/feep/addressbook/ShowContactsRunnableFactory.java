/*
 * Runnable that gives AddressBookPresenterImpl.showContacts the list captured in create. Every run
 * passes that same list reference, whatever happened to it in the meantime.
 */
package cn.telvobex.feep.addressbook;

import java.util.List;

final class ShowContactsRunnableFactory implements Runnable {

    private final AddressBookPresenterImpl presenter;
    private final List contacts;

    private ShowContactsRunnableFactory(AddressBookPresenterImpl presenter, List contacts) {
        this.presenter = presenter;
        this.contacts = contacts;
    }

    public static Runnable create(AddressBookPresenterImpl presenter, List contacts) {
        return new ShowContactsRunnableFactory(presenter, contacts);
    }

    @Override
    public void run() {

        presenter.showContacts(contacts);
    }
}
