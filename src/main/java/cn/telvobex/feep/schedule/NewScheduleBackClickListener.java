/*
 * Sends any click on the view it is attached to into NewScheduleActivity.onShareClick, passing on
 * the clicked view unchanged.
 */
package cn.telvobex.feep.schedule;

import android.view.View;

final class NewScheduleBackClickListener implements View.OnClickListener {
    private final NewScheduleActivity activity;

    private NewScheduleBackClickListener(NewScheduleActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(NewScheduleActivity activity) {
        return new NewScheduleBackClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onShareClick(view);
    }
}
