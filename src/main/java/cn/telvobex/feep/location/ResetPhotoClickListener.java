/*
 * Forwards each click to OnSiteSignActivity.resetPhoto with the clicked view. The constructor is
 * private, so instances come only from create.
 */
package cn.telvobex.feep.location;

import android.view.View;

final class ResetPhotoClickListener implements View.OnClickListener {
    private final OnSiteSignActivity activity;

    private ResetPhotoClickListener(OnSiteSignActivity activity) {
        this.activity = activity;
    }
    public static View.OnClickListener create(OnSiteSignActivity activity) {
        return new ResetPhotoClickListener(activity);
    }

    @Override public void onClick(View view) {
        activity.resetPhoto(view);
    }
}
