/*
 * Serves as the subscribe step of an RxJava Observable by handing each subscriber to the
 * activity's buildFlatTree.
 */
package cn.telvobex.feep.addressbook;

import rx.Observable;
import rx.Subscriber;

final class OrganizationLoadAction implements Observable.OnSubscribe {

    private final OrganizationStructureActivity activity;

    private OrganizationLoadAction(OrganizationStructureActivity activity) {
        this.activity = activity;
    }

    public static Observable.OnSubscribe create(OrganizationStructureActivity activity) {
        return new OrganizationLoadAction(activity);
    }

    @Override
    public void call(Object o) {
        // The activity method must emit values and complete on this subscriber.
        activity.buildFlatTree((Subscriber) o);
    }
}
