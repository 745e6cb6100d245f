/*
 * Emits, for each subscriber, the data manager's contacts for the stored keyword, then completes.
 */
package cn.telvobex.feep.addressbook;

import cn.telvobex.feep.addressbook.repository.AddressBookDataManager;

import rx.Observable;
import rx.Subscriber;

final class OrganizationSearchAction implements Observable.OnSubscribe {

    /**
     * This value is passed as the first argument to getContactsByDeptId.
     */
    private final String keyword;

    private OrganizationSearchAction(String keyword) {
        this.keyword = keyword;
    }

    public static Observable.OnSubscribe create(String keyword) {
        return new OrganizationSearchAction(keyword);
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        // The lookup runs on whichever thread subscribes, and exactly one value is emitted before
        // onCompleted.
        subscriber.onNext(AddressBookDataManager.getInstance().getContactsByDeptId(keyword, null));
        subscriber.onCompleted();
    }
}
