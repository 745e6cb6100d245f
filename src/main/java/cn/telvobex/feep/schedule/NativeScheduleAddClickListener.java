/*
 * Wraps a click on the add control and passes it to NativeScheduleActivity.onAddClick, so the
 * activity gets the clicked view without implementing View.OnClickListener itself.
 */
package cn.telvobex.feep.schedule;

import android.view.View;

final class NativeScheduleAddClickListener implements View.OnClickListener {
    private final NativeScheduleActivity activity;

    private NativeScheduleAddClickListener(NativeScheduleActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(NativeScheduleActivity activity) {
        return new NativeScheduleAddClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onAddClick(view);
    }
}
