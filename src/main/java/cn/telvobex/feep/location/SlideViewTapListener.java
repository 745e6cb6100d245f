/*
 * Click listener that passes the clicked view to the activity's onSignClick; instances come only
 * from create.
 */
package cn.telvobex.feep.location;

import android.view.View;

final class SlideViewTapListener implements View.OnClickListener {
    private final LocationChooseWithSlideActivity activity;

    private SlideViewTapListener(LocationChooseWithSlideActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(LocationChooseWithSlideActivity activity) {
        return new SlideViewTapListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onSignClick(view);
    }
}
