/*
 * One step in a flow tree. value identifies who handles it, type says whether that is a person,
 * department, company or position, and subnode lists the following steps, forming a tree that is
 * walked recursively. Status, permission and endorsement fields describe the step's state.
 */
package cn.telvobex.android.protocol.model;

import cn.telvobex.android.shared.utility.FEEnum;

import java.util.List;

/** 流程节点: value 为人员 (或部门、岗位) id, subnode 为下一步的节点 */
public class FlowNode {

    private String GUID;
    private String name;
    /**
     * An id whose kind depends on type, for example a department id when type is
     * AddressBookItemTypeDepartment.
     */
    private String value;
    /**
     * Needed to read value correctly, since the same string could be any of the four kinds.
     */
    private FEEnum.AddressBookItemType type;
    /**
     * FEEnum.NodeState defines only NodeStateNoCheck (0); a null here means no state was set.
     */
    private FEEnum.NodeState status;
    /**
     * Written through setPopudom only; FEEnum.NodePermission defines just NodePermissionRollback
     * (1).
     */
    private FEEnum.NodePermission popudom;
    /**
     * Defaults to false, so a node is not endorsed unless set.
     */
    private boolean endorse;
    private String endorseby;
    /**
     * Defaults to false when not set.
     */
    private boolean newnode;
    /**
     * Null when not set, so a recursive walk must check it at each level before iterating.
     */
    private List<FlowNode> subnode;

    public String getGUID() {
        return GUID;
    }

    public void setGUID(String GUID) {
        this.GUID = GUID;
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

    public FEEnum.AddressBookItemType getType() {
        return type;
    }

    public void setType(FEEnum.AddressBookItemType type) {
        this.type = type;
    }

    public FEEnum.NodeState getStatus() {
        return status;
    }

    public void setStatus(FEEnum.NodeState status) {
        this.status = status;
    }

    public void setPopudom(FEEnum.NodePermission popudom) {
        this.popudom = popudom;
    }

    /** 是否加签 */
    public boolean isEndorse() {
        return endorse;
    }

    public void setEndorse(boolean endorse) {
        this.endorse = endorse;
    }

    public String getEndorseby() {
        return endorseby;
    }

    public void setEndorseby(String endorseby) {
        this.endorseby = endorseby;
    }

    public boolean isNewnode() {
        return newnode;
    }

    public void setNewnode(boolean newnode) {
        this.newnode = newnode;
    }

    public List<FlowNode> getSubnode() {
        return subnode;
    }

    public void setSubnode(List<FlowNode> subnode) {
        this.subnode = subnode;
    }
}
