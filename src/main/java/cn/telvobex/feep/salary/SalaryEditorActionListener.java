/*
 * Keyboard editor-action handler that forwards the action id, key event and source view, plus a
 * stored EditText, to BaseSalaryActivity.onPasswordEditorAction and returns its boolean, which
 * tells Android whether the action was consumed. Keeping the EditText lets the activity read the
 * intended field whichever view fired the action.
 */
package cn.telvobex.feep.salary;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

final class SalaryEditorActionListener
        implements TextView.OnEditorActionListener {

    private final BaseSalaryActivity activity;
    private final EditText editText;

    private SalaryEditorActionListener(BaseSalaryActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    public static TextView.OnEditorActionListener create(BaseSalaryActivity activity, EditText editText) {
        return new SalaryEditorActionListener(activity, editText);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return this.activity.onPasswordEditorAction(editText, v, actionId, event);
    }
}
