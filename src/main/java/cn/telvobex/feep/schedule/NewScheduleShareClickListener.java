/*
 * Passes clicks on the view it is attached to into NewScheduleActivity.onSubmitClick, handing over
 * the clicked view unchanged.
 */
package cn.telvobex.feep.schedule;

import android.view.View;

final class NewScheduleShareClickListener implements View.OnClickListener {
    private final NewScheduleActivity activity;

    private NewScheduleShareClickListener(NewScheduleActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(NewScheduleActivity activity) {
        return new NewScheduleShareClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onSubmitClick(view);
    }
}
