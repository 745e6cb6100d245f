/*
 * Rx success callback that casts the emitted object to a raw List and hands it to
 * SalaryDetailActivity.showSalaryItems; a null emission passes the cast and reaches
 * showSalaryItems as null.
 */
package cn.telvobex.feep.salary;

import java.util.List;

final class DetailsLoadedAction
        implements rx.functions.Action1<Object> {

    private final SalaryDetailActivity activity;

    private DetailsLoadedAction(SalaryDetailActivity activity) {
        this.activity = activity;
    }

    public static rx.functions.Action1<Object> create(SalaryDetailActivity activity) {
        return new DetailsLoadedAction(activity);
    }

    @Override
    public void call(Object obj) {
        this.activity.showSalaryItems((List) obj);
    }
}
