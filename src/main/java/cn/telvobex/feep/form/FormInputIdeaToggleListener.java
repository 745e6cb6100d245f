/*
 * Passes check-state changes of a CompoundButton to
 * FormInputIdeaActivity.onHandwritingSwitchChanged, forwarding the button and its new state
 * without inspecting either.
 */
package cn.telvobex.feep.form;

import android.widget.CompoundButton;

final class FormInputIdeaToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final FormInputIdeaActivity activity;

    private FormInputIdeaToggleListener(FormInputIdeaActivity activity) {
        this.activity = activity;
    }

    /**
     * The private constructor makes this factory the only way to build one, and it never caches or
     * reuses instances.
     */
    public static CompoundButton.OnCheckedChangeListener create(FormInputIdeaActivity activity) {
        return new FormInputIdeaToggleListener(activity);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.onHandwritingSwitchChanged(buttonView, isChecked);
    }
}
