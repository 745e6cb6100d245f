/*
 * Routes clicks on the end-time control to NewScheduleActivity.onEndTimeClick, so the activity can
 * open its end-time picker for the clicked view.
 */
package cn.telvobex.feep.schedule;

import android.view.View;

final class NewScheduleEndTimeClickListener implements View.OnClickListener {
    private final NewScheduleActivity activity;

    private NewScheduleEndTimeClickListener(NewScheduleActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(NewScheduleActivity activity) {
        return new NewScheduleEndTimeClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onEndTimeClick(view);
    }
}
