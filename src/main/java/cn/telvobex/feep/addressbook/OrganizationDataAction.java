/*
 * Serves as the subscribe step of an RxJava Observable by handing each subscriber to the
 * activity's loadDepartmentTree.
 */
package cn.telvobex.feep.addressbook;

import rx.Observable;
import rx.Subscriber;

final class OrganizationDataAction implements Observable.OnSubscribe {

    private final OrganizationStructureActivity activity;

    private OrganizationDataAction(OrganizationStructureActivity activity) {
        this.activity = activity;
    }

    public static Observable.OnSubscribe create(OrganizationStructureActivity activity) {
        return new OrganizationDataAction(activity);
    }

    @Override
    public void call(Object o) {
        // The raw argument is cast to Subscriber, and the activity is then responsible for
        // emitting and completing.
        activity.loadDepartmentTree((Subscriber) o);
    }
}
