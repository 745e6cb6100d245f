/*
 * Forwards check-state changes of a CompoundButton to FormInputIdeaActivity.onFlagSwitchChanged,
 * passing both the button and its new checked value.
 */
package cn.telvobex.feep.form;

import android.widget.CompoundButton;

final class FormInputIdeaCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final FormInputIdeaActivity activity;

    private FormInputIdeaCheckListener(FormInputIdeaActivity activity) {
        this.activity = activity;
    }

    public static CompoundButton.OnCheckedChangeListener create(FormInputIdeaActivity activity) {
        return new FormInputIdeaCheckListener(activity);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Android calls this on each toggle, and isChecked holds the state after the change.
        activity.onFlagSwitchChanged(buttonView, isChecked);
    }
}
