/*
 * Routes an RxJava error value to the detail activity's showError.
 */
package cn.telvobex.feep.addressbook;

import rx.functions.Action1;

final class AddressBookDetailErrorAction implements Action1 {

    private final AddressBookDetailActivity activity;

    private AddressBookDetailErrorAction(AddressBookDetailActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(AddressBookDetailActivity activity) {
        return new AddressBookDetailErrorAction(activity);
    }

    /**
     * The raw Object is cast to Throwable, so any other value throws ClassCastException.
     */
    @Override
    public void call(Object o) {
        activity.showError((Throwable) o);
    }
}
