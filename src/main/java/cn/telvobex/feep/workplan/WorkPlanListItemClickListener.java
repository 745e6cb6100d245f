/*
 * Passes the adapter's item clicks to WorkPlanListActivity.onItemClick with the view and the bound
 * item. The activity casts that item to WorkPlanListItemBean to open the plan.
 */
package cn.telvobex.feep.workplan;

import android.view.View;

import cn.telvobex.feep.core.base.views.adapter.HeaderFooterRecyclerAdapter;

final class WorkPlanListItemClickListener implements HeaderFooterRecyclerAdapter.OnItemClickListener {
    private final WorkPlanListActivity activity;

    private WorkPlanListItemClickListener(WorkPlanListActivity activity) {
        this.activity = activity;
    }

    public static HeaderFooterRecyclerAdapter.OnItemClickListener create(WorkPlanListActivity activity) {
        return new WorkPlanListItemClickListener(activity);
    }

    @Override
    public void onItemClick(View v, Object object) {
        activity.onItemClick(v, object);
    }
}
