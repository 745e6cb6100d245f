/*
 * Passes clicks on the reminder control to NewScheduleActivity.onPromptClick, where the activity
 * can show the prompt options the presenter loaded.
 */
package cn.telvobex.feep.schedule;

import android.view.View;

final class NewSchedulePromptClickListener implements View.OnClickListener {
    private final NewScheduleActivity activity;

    private NewSchedulePromptClickListener(NewScheduleActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(NewScheduleActivity activity) {
        return new NewSchedulePromptClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onPromptClick(view);
    }
}
