/*
 * Tree node for a workflow chart, holding a display name, a value, a state, an address-book item
 * type and a NodeType that WorkFlowView uses to choose the node's background. WorkFlowView walks
 * children to draw the tree; sourceItem keeps the object the node was built from as a plain
 * Object, so readers must cast it.
 */
package cn.telvobex.feep.collaboration.view.workflow;

import cn.telvobex.android.shared.utility.FEEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 流程图中的一个节点 (人员、部门或岗位); sourceItem 为来源 (已有流程的 FlowNode, 或新选的通讯录条目)
 */
public class WorkFlowNode {

    /** existed: 流程中已有的节点; user: 当前登录用户的节点 */
    public enum NodeType {
        existed, user
    }

    /**
     * Final and returned directly by getChildren, so children are added by changing this list;
     * setParent does not touch it, so callers keep both links in step.
     */
    private final List<WorkFlowNode> children = new ArrayList<>();
    private WorkFlowNode parent;
    private String name;
    private String value;
    private FEEnum.NodeState status;
    private FEEnum.AddressBookItemType type;
    /**
     * When null, or existed, WorkFlowView draws the node with the ordinary background; only user
     * gets the highlighted one.
     */
    private NodeType nodeType;
    private Object sourceItem;
    private boolean endorse;
    private String endorseBy;
    private boolean newNode;

    public List<WorkFlowNode> getChildren() {
        return children;
    }

    public void setParent(WorkFlowNode parent) {
        this.parent = parent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public FEEnum.NodeState getStatus() {
        return status;
    }

    public void setStatus(FEEnum.NodeState status) {
        this.status = status;
    }

    public FEEnum.AddressBookItemType getType() {
        return type;
    }

    public void setType(FEEnum.AddressBookItemType type) {
        this.type = type;
    }

    public NodeType getNodeType() {
        return nodeType;
    }

    public void setNodeType(NodeType nodeType) {
        this.nodeType = nodeType;
    }

    public Object getSourceItem() {
        return sourceItem;
    }

    public void setSourceItem(Object sourceItem) {
        this.sourceItem = sourceItem;
    }

    public boolean isEndorse() {
        return endorse;
    }

    public void setEndorse(boolean endorse) {
        this.endorse = endorse;
    }

    public String getEndorseBy() {
        return endorseBy;
    }

    public void setEndorseBy(String endorseBy) {
        this.endorseBy = endorseBy;
    }

    public boolean isNewNode() {
        return newNode;
    }

    public void setNewNode(boolean newNode) {
        this.newNode = newNode;
    }
}
