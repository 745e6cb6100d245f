/*
 * Passes clicks on the repeat control to NewScheduleActivity.onRepeatClick, where the activity can
 * show the repeat options the presenter loaded.
 */
package cn.telvobex.feep.schedule;

import android.view.View;

final class NewScheduleRepeatClickListener implements View.OnClickListener {
    private final NewScheduleActivity activity;

    private NewScheduleRepeatClickListener(NewScheduleActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(NewScheduleActivity activity) {
        return new NewScheduleRepeatClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onRepeatClick(view);
    }
}
