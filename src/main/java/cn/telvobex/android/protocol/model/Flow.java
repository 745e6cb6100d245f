/*
 * Root of a flow tree: nodes holds the top-level FlowNode entries, each linking to its next steps
 * through subnode, so walking a flow means descending recursively from nodes.
 */
package cn.telvobex.android.protocol.model;

import java.util.List;

/** 流程: 第一个节点为发起人, 下级节点为接收人; name 为所有节点名称 */
public class Flow {

    private String GUID;
    private String name;
    /**
     * Null until set; check it before iterating.
     */
    private List<FlowNode> nodes;

    public void setGUID(String GUID) {
        this.GUID = GUID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<FlowNode> getNodes() {
        return nodes;
    }

    public void setNodes(List<FlowNode> nodes) {
        this.nodes = nodes;
    }
}
