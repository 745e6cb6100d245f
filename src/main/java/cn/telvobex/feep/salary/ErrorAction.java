/*
 * Rx error callback that casts the received object to Throwable and passes it to
 * BaseSalaryActivity.onVerifyError, which handles a failed verification.
 */
package cn.telvobex.feep.salary;

final class ErrorAction implements rx.functions.Action1<Object> {

    private final BaseSalaryActivity activity;

    private ErrorAction(BaseSalaryActivity activity) {
        this.activity = activity;
    }

    public static rx.functions.Action1<Object> create(BaseSalaryActivity activity) {
        return new ErrorAction(activity);
    }

    @Override
    public void call(Object obj) {
        this.activity.onVerifyError((Throwable) obj);
    }
}
