/*
 * Click listener that passes the clicked view to the activity's onHistoryClick; instances come
 * only from create.
 */
package cn.telvobex.feep.location;

import android.view.View;

final class SlideViewClickListener implements View.OnClickListener {
    private final LocationChooseWithSlideActivity activity;

    private SlideViewClickListener(LocationChooseWithSlideActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(LocationChooseWithSlideActivity activity) {
        return new SlideViewClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onHistoryClick(view);
    }
}
