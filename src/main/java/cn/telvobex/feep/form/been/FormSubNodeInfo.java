/*
 * Holds one person or position offered under a workflow node, with that node and its type (person
 * or position). FormDisposeLoader creates these from reference items. FormSelectionStore matches
 * them by nodeType plus reference key when toggling.
 */
package cn.telvobex.feep.form.been;

import cn.telvobex.android.protocol.model.FormNodeItem;
import cn.telvobex.android.protocol.model.ReferenceItem;
import cn.telvobex.android.shared.utility.FEEnum;

/**
 * 节点下可选的一个人员或岗位 (referenceItem 的 key 为 id, value 为名称); needAddState 为 true 表示未选
 */
public class FormSubNodeInfo {

    private ReferenceItem referenceItem;
    private FormNodeItem nodeItem;
    private FEEnum.AddressBookItemType nodeType;
    /**
     * Starts as true. FormSelectionStore.select returns the matching state after each toggle.
     */
    private boolean needAddState = true;

    public ReferenceItem getReferenceItem() {
        return referenceItem;
    }

    public void setReferenceItem(ReferenceItem referenceItem) {
        this.referenceItem = referenceItem;
    }

    public FormNodeItem getNodeItem() {
        return nodeItem;
    }

    public void setNodeItem(FormNodeItem nodeItem) {
        this.nodeItem = nodeItem;
    }

    /**
     * FormSelectionStore compares this with ==, which works because these are enum constants.
     */
    public FEEnum.AddressBookItemType getNodeType() {
        return nodeType;
    }

    public void setNodeType(FEEnum.AddressBookItemType nodeType) {
        this.nodeType = nodeType;
    }

    public boolean isNeedAddState() {
        return needAddState;
    }

    public void setNeedAddState(boolean needAddState) {
        this.needAddState = needAddState;
    }
}
