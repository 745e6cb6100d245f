/*
 * Routes clicks on the start-time control to NewScheduleActivity.onStartTimeClick, so the activity
 * can open its start-time picker for the clicked view.
 */
package cn.telvobex.feep.schedule;

import android.view.View;

final class NewScheduleStartTimeClickListener implements View.OnClickListener {
    private final NewScheduleActivity activity;

    private NewScheduleStartTimeClickListener(NewScheduleActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(NewScheduleActivity activity) {
        return new NewScheduleStartTimeClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onStartTimeClick(view);
    }
}
