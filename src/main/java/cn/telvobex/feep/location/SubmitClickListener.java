/*
 * Forwards each click to OnSiteSignActivity.onSubmitClicked with the clicked view. The constructor
 * is private, so instances come only from create.
 */
package cn.telvobex.feep.location;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    private final OnSiteSignActivity activity;

    private SubmitClickListener(OnSiteSignActivity activity) {
        this.activity = activity;
    }
    public static View.OnClickListener create(OnSiteSignActivity activity) {
        return new SubmitClickListener(activity);
    }

    @Override public void onClick(View view) {
        activity.onSubmitClicked(view);
    }
}
