/*
 * Calls the address book activity's refresh when run, typically as a posted or scheduled task.
 */
package cn.telvobex.feep.addressbook;

final class AddressBookRefreshRunnable implements Runnable {

    private final AddressBookActivity activity;

    private AddressBookRefreshRunnable(AddressBookActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(AddressBookActivity activity) {
        return new AddressBookRefreshRunnable(activity);
    }

    @Override
    public void run() {
        // Runs on whatever thread executes this Runnable, so it must run on the UI thread if
        // refresh touches views.
        activity.refresh();
    }
}
