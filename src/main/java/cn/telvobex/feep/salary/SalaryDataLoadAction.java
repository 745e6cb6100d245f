/*
 * Adapts an RxJava success callback to the salary list screen: each emitted value is cast to a raw
 * List and handed to SalaryListActivity.showMonths.
 */
package cn.telvobex.feep.salary;

import java.util.List;

import rx.functions.Action1;

final class SalaryDataLoadAction implements Action1 {
    private final cn.telvobex.feep.salary.SalaryListActivity activity;

    private SalaryDataLoadAction(cn.telvobex.feep.salary.SalaryListActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(SalaryListActivity activity) {
        return new SalaryDataLoadAction(activity);
    }

    @Override
    public void call(Object o) {
        // Anything other than a List, null aside, fails here with a ClassCastException.
        activity.showMonths((List) o);
    }
}
