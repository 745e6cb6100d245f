/*
 * Passes an RxJava error value to the organization activity's showLoadError.
 */
package cn.telvobex.feep.addressbook;

import rx.functions.Action1;

final class OrganizationErrorHandler implements Action1 {

    private final OrganizationStructureActivity activity;

    private OrganizationErrorHandler(OrganizationStructureActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(OrganizationStructureActivity activity) {
        return new OrganizationErrorHandler(activity);
    }

    @Override
    public void call(Object o) {
        // The value is cast to Throwable, and any other type throws ClassCastException.
        activity.showLoadError((Throwable) o);
    }
}
