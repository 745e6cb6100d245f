/*
 * Forwards RadioGroup check changes to FormSendToDisposeActivity.onPersonModeChanged, with the
 * group and the id of the checked button.
 */
package cn.telvobex.feep.form;

import android.widget.RadioGroup;

final class FormSendToDisposeRadioListener implements RadioGroup.OnCheckedChangeListener {
    private final FormSendToDisposeActivity activity;

    private FormSendToDisposeRadioListener(FormSendToDisposeActivity activity) {
        this.activity = activity;
    }

    public static RadioGroup.OnCheckedChangeListener create(FormSendToDisposeActivity activity) {
        return new FormSendToDisposeRadioListener(activity);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId is the view id of the newly checked radio button, or -1 when the group's check
        // is cleared.
        activity.onPersonModeChanged(group, checkedId);
    }
}
