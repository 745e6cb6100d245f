/*
 * Sends a view click to FormSendToDisposeActivity.onSubmitClick, with the clicked view.
 */
package cn.telvobex.feep.form;

import android.view.View;

final class FormSendToDisposeSubmitClickListener implements View.OnClickListener {
    private final FormSendToDisposeActivity activity;

    private FormSendToDisposeSubmitClickListener(FormSendToDisposeActivity activity) {
        this.activity = activity;
    }

    /**
     * The private constructor leaves this factory as the only way to get an instance, one new
     * object per call.
     */
    public static View.OnClickListener create(FormSendToDisposeActivity activity) {
        return new FormSendToDisposeSubmitClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onSubmitClick(v);
    }
}
