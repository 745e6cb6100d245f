/*
 * Hands each list emitted by an RxJava stream to the organization activity's showDepartments.
 */
package cn.telvobex.feep.addressbook;

import java.util.List;

import rx.functions.Action1;

final class OrganizationListAction implements Action1 {

    private final OrganizationStructureActivity activity;

    private OrganizationListAction(OrganizationStructureActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(OrganizationStructureActivity activity) {
        return new OrganizationListAction(activity);
    }

    @Override
    public void call(Object o) {
        // The emission is cast to a raw List, so its element types are not checked.
        activity.showDepartments((List) o);
    }
}
