/*
 * Click listener that hands every click to the WorkFlowView's onNodeClick with the clicked view.
 */
package cn.telvobex.feep.collaboration.view.workflow;

import android.view.View;

final class WorkFlowViewClickListener implements View.OnClickListener {

    private final WorkFlowView view;

    private WorkFlowViewClickListener(WorkFlowView view) {
        this.view = view;
    }

    public static View.OnClickListener create(WorkFlowView view) {
        return new WorkFlowViewClickListener(view);
    }

    @Override public void onClick(View v) {
        this.view.onNodeClick(v);
    }
}
