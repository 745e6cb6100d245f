/*
 * Sends a click on a view to FormInputIdeaActivity.onCommonWordsClick, together with the clicked
 * view.
 */
package cn.telvobex.feep.form;

import android.view.View;

final class FormInputIdeaSubmitClickListener implements View.OnClickListener {
    private final FormInputIdeaActivity activity;

    private FormInputIdeaSubmitClickListener(FormInputIdeaActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call returns a new instance that holds only the activity given here.
     */
    public static View.OnClickListener create(FormInputIdeaActivity activity) {
        return new FormInputIdeaSubmitClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onCommonWordsClick(v);
    }
}
