/*
 * Forwards every click on its view to NativeScheduleActivity.onTodayClick, passing the clicked
 * view along; instances come only from the create factory.
 */
package cn.telvobex.feep.schedule;

import android.view.View;

final class NativeScheduleClickListener implements View.OnClickListener {

    private final NativeScheduleActivity activity;

    private NativeScheduleClickListener(NativeScheduleActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(NativeScheduleActivity activity) {
        return new NativeScheduleClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onTodayClick(v);
    }
}
