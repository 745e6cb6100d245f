/*
 * Sends CompoundButton check changes to FormSendToDisposeActivity.onMultiNodeToggled, passing the
 * button and its new checked state.
 */
package cn.telvobex.feep.form;

import android.widget.CompoundButton;

final class FormSendToDisposeCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final FormSendToDisposeActivity activity;

    private FormSendToDisposeCheckListener(FormSendToDisposeActivity activity) {
        this.activity = activity;
    }

    public static CompoundButton.OnCheckedChangeListener create(FormSendToDisposeActivity activity) {
        return new FormSendToDisposeCheckListener(activity);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This runs on every change of checked state, including a setChecked call made from code,
        // because Android notifies this listener whenever the state changes.
        activity.onMultiNodeToggled(buttonView, isChecked);
    }
}
