/*
 * RxJava error callback for the salary list: casts each emitted object to Throwable and passes it
 * to SalaryListActivity.showError on the captured activity.
 */
package cn.telvobex.feep.salary;

import rx.functions.Action1;

final class SalaryLoadErrorAction implements Action1 {
    private final cn.telvobex.feep.salary.SalaryListActivity activity;

    private SalaryLoadErrorAction(cn.telvobex.feep.salary.SalaryListActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(SalaryListActivity activity) {
        return new SalaryLoadErrorAction(activity);
    }

    @Override
    public void call(Object o) {
        activity.showError((java.lang.Throwable) o);
    }
}
