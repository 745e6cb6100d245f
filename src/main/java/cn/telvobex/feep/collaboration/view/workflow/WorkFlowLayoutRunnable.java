/*
 * Runnable that defers a node layout call on a WorkFlowView until it is run. It captures the view,
 * its layout params and an x/y position, and passes them unchanged to layoutNode, so the call can
 * be posted and made later with the values fixed at creation.
 */
package cn.telvobex.feep.collaboration.view.workflow;

import android.widget.RelativeLayout;

final class WorkFlowLayoutRunnable implements Runnable {

    private final WorkFlowView view;
    private final RelativeLayout.LayoutParams params;
    private final int positionX;
    private final int positionY;

    private WorkFlowLayoutRunnable(WorkFlowView view,
                                   RelativeLayout.LayoutParams params,
                                   int positionX,
                                   int positionY) {
        this.view = view;
        this.params = params;
        this.positionX = positionX;
        this.positionY = positionY;
    }

    public static Runnable create(WorkFlowView view,
                                  RelativeLayout.LayoutParams params,
                                  int positionX,
                                  int positionY) {
        return new WorkFlowLayoutRunnable(view, params, positionX, positionY);
    }

    /**
     * Forwards the stored params and coordinates to the view; nothing is recomputed, so the
     * position is the one given to create.
     */
    @Override public void run() {
        this.view.layoutNode(params, positionX, positionY);
    }
}
