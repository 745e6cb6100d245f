/*
 * Runnable that calls AddressBookPresenterImpl.showEmptyContacts each time it runs. It holds only
 * the presenter reference given to create.
 */
package cn.telvobex.feep.addressbook;

final class ShowEmptyContactsRunnableFactory implements Runnable {

    private final AddressBookPresenterImpl presenter;

    private ShowEmptyContactsRunnableFactory(AddressBookPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(AddressBookPresenterImpl presenter) {
        return new ShowEmptyContactsRunnableFactory(presenter);
    }

    @Override
    public void run() {

        presenter.showEmptyContacts();
    }
}
