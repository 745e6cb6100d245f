/*
 * Routes a view click to FormSendToDisposeActivity.onReloadClick, and keeps only the activity it
 * was created with.
 */
package cn.telvobex.feep.form;

import android.view.View;

final class FormSendToDisposeActionClickListener implements View.OnClickListener {
    private final FormSendToDisposeActivity activity;

    private FormSendToDisposeActionClickListener(FormSendToDisposeActivity activity) {
        this.activity = activity;
    }

    /**
     * Every call creates a separate instance bound to the given activity.
     */
    public static View.OnClickListener create(FormSendToDisposeActivity activity) {
        return new FormSendToDisposeActionClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onReloadClick(v);
    }
}
