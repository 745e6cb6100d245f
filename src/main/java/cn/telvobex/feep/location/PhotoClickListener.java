/*
 * Forwards each click to OnSiteSignActivity.onPhotoClicked with the clicked view. The constructor
 * is private, so instances come only from create.
 */
package cn.telvobex.feep.location;

import android.view.View;

final class PhotoClickListener implements View.OnClickListener {
    private final OnSiteSignActivity activity;

    private PhotoClickListener(OnSiteSignActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(OnSiteSignActivity activity) {
        return new PhotoClickListener(activity);
    }

    @Override public void onClick(View view) {
        activity.onPhotoClicked(view);
    }
}
