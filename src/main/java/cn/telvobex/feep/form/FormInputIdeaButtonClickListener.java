/*
 * Turns a view click into FormInputIdeaActivity.requestRecordPermission, handing over the clicked
 * view.
 */
package cn.telvobex.feep.form;

import android.view.View;

final class FormInputIdeaButtonClickListener implements View.OnClickListener {
    private final FormInputIdeaActivity activity;

    private FormInputIdeaButtonClickListener(FormInputIdeaActivity activity) {
        this.activity = activity;
    }

    /**
     * The listener keeps no state beyond the activity, and each call returns a fresh instance.
     */
    public static View.OnClickListener create(FormInputIdeaActivity activity) {
        return new FormInputIdeaButtonClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.requestRecordPermission(v);
    }
}
