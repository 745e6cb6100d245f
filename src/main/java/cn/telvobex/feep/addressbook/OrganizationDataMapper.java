/*
 * Maps each input value to whatever the activity's getDepartmentObservable returns for it, for use
 * as an RxJava Func1.
 */
package cn.telvobex.feep.addressbook;

import rx.functions.Func1;

final class OrganizationDataMapper implements Func1 {

    private final OrganizationStructureActivity activity;

    private OrganizationDataMapper(OrganizationStructureActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(OrganizationStructureActivity activity) {
        return new OrganizationDataMapper(activity);
    }

    @Override
    public Object call(Object o) {
        // Both the input and the output are raw Objects, so any type checks happen inside the
        // activity method.
        return activity.getDepartmentObservable(o);
    }
}
