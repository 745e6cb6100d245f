/*
 * Rx callback holding an EditText; each emitted value is cast to Long and passed with that field
 * to the static BaseSalaryActivity.handlePasswordInput, so no activity reference is kept.
 */
package cn.telvobex.feep.salary;

import android.widget.EditText;

final class PasswordSubmitAction
        implements rx.functions.Action1<Object> {

    private final EditText editText;

    private PasswordSubmitAction(EditText editText) {
        this.editText = editText;
    }

    public static rx.functions.Action1<Object> create(EditText editText) {
        return new PasswordSubmitAction(editText);
    }

    @Override
    public void call(Object obj) {
        BaseSalaryActivity.handlePasswordInput(editText, (Long) obj);
    }
}
