/*
 * Opens the add menu of the approval collaboration list when the bound view is clicked, passing
 * the clicked view so the menu can be placed against it.
 */
package cn.telvobex.feep.commonality;

import android.view.View;

final class ApprovalClickListener implements View.OnClickListener {

    private final ApprovalCollaborationListActivity activity;

    private ApprovalClickListener(ApprovalCollaborationListActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ApprovalCollaborationListActivity activity) {
        return new ApprovalClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.openAddMenu(v);
    }
}
