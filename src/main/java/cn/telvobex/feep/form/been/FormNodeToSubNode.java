/*
 * Wraps one FormNodeItem together with the person and position choices loaded for it.
 * FormDisposeLoader fills each list when its request returns. Until then the getter gives null,
 * which tells "not loaded" apart from "loaded but empty".
 */
package cn.telvobex.feep.form.been;

import cn.telvobex.android.protocol.model.FormNodeItem;

import java.util.List;

/** 一个办理节点及其可选的人员、岗位 (未请求过时为 null) */
public class FormNodeToSubNode {

    private final FormNodeItem formNodeItem;
    private List<FormSubNodeInfo> personSubNodes;
    private List<FormSubNodeInfo> positionSubNodes;

    public FormNodeToSubNode(FormNodeItem formNodeItem) {
        this.formNodeItem = formNodeItem;
    }

    public FormNodeItem getFormNodeItem() {
        return formNodeItem;
    }

    public List<FormSubNodeInfo> getPersonSubNodes() {
        return personSubNodes;
    }

    /**
     * The whole list is replaced. The loader builds a fresh list for each matching node.
     */
    public void setPersonSubNodes(List<FormSubNodeInfo> personSubNodes) {
        this.personSubNodes = personSubNodes;
    }

    public List<FormSubNodeInfo> getPositionSubNodes() {
        return positionSubNodes;
    }

    public void setPositionSubNodes(List<FormSubNodeInfo> positionSubNodes) {
        this.positionSubNodes = positionSubNodes;
    }
}
