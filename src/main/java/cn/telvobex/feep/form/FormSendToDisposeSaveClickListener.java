/*
 * Hands view clicks to FormSendToDisposeActivity.onNextClick, passing the clicked view, and holds
 * nothing but the activity.
 */
package cn.telvobex.feep.form;

import android.view.View;

final class FormSendToDisposeSaveClickListener implements View.OnClickListener {
    private final FormSendToDisposeActivity activity;

    private FormSendToDisposeSaveClickListener(FormSendToDisposeActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call returns a new listener, and the private constructor rules out direct construction.
     */
    public static View.OnClickListener create(FormSendToDisposeActivity activity) {
        return new FormSendToDisposeSaveClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onNextClick(v);
    }
}
