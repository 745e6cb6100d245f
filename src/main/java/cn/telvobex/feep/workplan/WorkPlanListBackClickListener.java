/*
 * Sends toolbar navigation clicks to WorkPlanListActivity.onBackClick. The first press clears an
 * active user filter, and a later press closes the screen.
 */
package cn.telvobex.feep.workplan;

import android.view.View;

final class WorkPlanListBackClickListener implements View.OnClickListener {
    private final WorkPlanListActivity activity;

    private WorkPlanListBackClickListener(WorkPlanListActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(WorkPlanListActivity activity) {
        return new WorkPlanListBackClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onBackClick(v);
    }
}
