/*
 * Rx callback that casts each emitted value to Integer and hands it to
 * BaseSalaryActivity.onVerifyResult; a value of any other type fails with ClassCastException.
 */
package cn.telvobex.feep.salary;

final class CountAction
        implements rx.functions.Action1<Object> {

    private final BaseSalaryActivity activity;

    private CountAction(BaseSalaryActivity activity) {
        this.activity = activity;
    }

    public static rx.functions.Action1<Object> create(BaseSalaryActivity activity) {
        return new CountAction(activity);
    }

    @Override
    public void call(Object obj) {
        this.activity.onVerifyResult((Integer) obj);
    }
}
