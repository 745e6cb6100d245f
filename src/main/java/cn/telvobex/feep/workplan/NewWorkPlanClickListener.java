/*
 * Routes a view click to NewWorkPlanActivity.onNavigationClick along with the clicked view. The
 * private constructor leaves create as the only way to build one.
 */
package cn.telvobex.feep.workplan;

import android.view.View;

final class NewWorkPlanClickListener implements View.OnClickListener {
    private final NewWorkPlanActivity activity;

    private NewWorkPlanClickListener(NewWorkPlanActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(NewWorkPlanActivity activity) {
        return new NewWorkPlanClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onNavigationClick(v);
    }
}
