/*
 * Binds one EditText to a click handler: whenever the view it is attached to is clicked, it calls
 * BaseSalaryActivity.onVerifyClick with that stored EditText and the clicked view, so the activity
 * knows which input field the click concerns.
 */
package cn.telvobex.feep.salary;

import android.view.View;
import android.widget.EditText;

final class EditTextClickListener implements View.OnClickListener {

    private final EditText editText;
    private final BaseSalaryActivity activity;

    private EditTextClickListener(BaseSalaryActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    public static View.OnClickListener create(BaseSalaryActivity activity, EditText editText) {
        return new EditTextClickListener(activity, editText);
    }

    @Override
    public void onClick(View v) {
        this.activity.onVerifyClick(editText, v);
    }
}
