/*
 * Carries a keyword and intent into the worker thread, where its run calls the presenter's
 * queryContactsFromIntent.
 */
package cn.telvobex.feep.addressbook;

import android.content.Intent;

final class IntentQueryRunnable implements Runnable {

    private final AddressBookPresenterImpl presenter;
    /**
     * The presenter receives this as departmentId and uses it to look up the department and
     * position.
     */
    private final String keyword;
    private final Intent intent;

    private IntentQueryRunnable(AddressBookPresenterImpl presenter, String keyword, Intent intent) {
        this.presenter = presenter;
        this.keyword = keyword;
        this.intent = intent;
    }

    public static Runnable create(AddressBookPresenterImpl presenter, String keyword, Intent intent) {
        return new IntentQueryRunnable(presenter, keyword, intent);
    }

    @Override
    public void run() {
        presenter.queryContactsFromIntent(keyword, intent);
    }
}
