/*
 * Rx error callback that casts the received object to Throwable and passes it to
 * SalaryDetailActivity.showError, letting the activity report a failed detail load.
 */
package cn.telvobex.feep.salary;

final class DetailsErrorAction
        implements rx.functions.Action1<Object> {

    private final SalaryDetailActivity activity;

    private DetailsErrorAction(SalaryDetailActivity activity) {
        this.activity = activity;
    }

    public static rx.functions.Action1<Object> create(SalaryDetailActivity activity) {
        return new DetailsErrorAction(activity);
    }

    @Override
    public void call(Object obj) {
        this.activity.showError((Throwable) obj);
    }
}
