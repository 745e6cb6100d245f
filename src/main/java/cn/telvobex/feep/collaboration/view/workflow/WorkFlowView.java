/*
 * Draws a WorkFlowNode tree as TextViews in a RelativeLayout, one row per node in pre-order, each
 * indented by its depth. Each view carries its node as tag, so a click is turned back into that
 * node and handed to the registered OnNodeClickListener.
 */
package cn.telvobex.feep.collaboration.view.workflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.common.util.DensityUtils;

/**
 * 流程图: 每个节点一行, 按层级缩进; 点击节点交给 OnNodeClickListener
 */
public class WorkFlowView extends RelativeLayout {

    public interface OnNodeClickListener {
        void onNodeClick(WorkFlowNode node);
    }

    private OnNodeClickListener nodeClickListener;
    private int row;

    public WorkFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnNodeClickListener(OnNodeClickListener listener) {
        this.nodeClickListener = listener;
    }

    /** 按先序重建所有节点 */
    public void setRootNode(WorkFlowNode root) {
        removeAllViews();
        // Views and the row counter are reset, so a second call numbers rows from 0 again.
        row = 0;
        addNode(root, 0);
    }

    private void addNode(WorkFlowNode node, int depth) {
        TextView nodeView = new TextView(getContext());
        nodeView.setText(node.getName());
        nodeView.setTag(node);
        nodeView.setBackgroundResource(node.getNodeType() == WorkFlowNode.NodeType.user
                ? R.drawable.workflow_node_user : R.drawable.workflow_node);
        nodeView.setOnClickListener(WorkFlowViewClickListener.create(this));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(nodeView, params);
        // 位置在布局之后设置
        post(WorkFlowLayoutRunnable.create(this, params, depth, row++));
        for (WorkFlowNode child : node.getChildren()) {
            addNode(child, depth + 1);
        }
    }

    void layoutNode(LayoutParams params, int positionX, int positionY) {
        // Margins are set on the view's own params, so each depth level adds 24 dp of indent and
        // each row 40 dp down; requestLayout makes them take effect.
        params.leftMargin = positionX * DensityUtils.dp2px(24);
        params.topMargin = positionY * DensityUtils.dp2px(40);
        requestLayout();
    }

    void onNodeClick(View view) {
        if (nodeClickListener != null) {
            // The tag set in addNode is the node, so the cast holds for every view made here.
            nodeClickListener.onNodeClick((WorkFlowNode) view.getTag());
        }
    }
}
