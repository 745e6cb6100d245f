/*
 * Opens the related-user picker. A click on the toolbar's right icon calls
 * WorkPlanListActivity.openUserPicker, and the choice returns through onActivityResult under
 * request code 1001.
 */
package cn.telvobex.feep.workplan;

import android.view.View;

final class WorkPlanListUserSelectClickListener implements View.OnClickListener {
    private final WorkPlanListActivity activity;

    private WorkPlanListUserSelectClickListener(WorkPlanListActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(WorkPlanListActivity activity) {
        return new WorkPlanListUserSelectClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.openUserPicker(v);
    }
}
