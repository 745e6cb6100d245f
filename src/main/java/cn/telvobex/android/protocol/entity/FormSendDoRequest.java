/*
 * Collects a form submission for form/send through setters that the caller fills before sending.
 * Nothing is checked, so a field never set stays null or false. Only nodes and attachmentGUID have
 * getters, which lets code between filling and sending read the chosen nodes and the image guid.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.android.protocol.model.FormNodeItem;
import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.core.network.request.RequestContent;

import java.util.List;

/**
 * 提交表单: 新建、发送到待办、退回或加签。id 为表单 (协同) id, nodes 为选定办理人的节点,
 * attachmentGUID 为手写意见的图片
 */
public class FormSendDoRequest extends RequestContent {

    private FEEnum.FormRequestType requestType;
    private String id;
    private FEEnum.FormNodeType dealType;
    private String suggestion;
    /**
     * These three flags default to false, so a submission with no tracking, no waiting and no
     * return to the current node is simply the unset state.
     */
    private boolean trace;
    private boolean wait;
    private boolean returnCurrentNode;
    private List<FormNodeItem> nodes;
    private String attachmentGUID;

    public FormSendDoRequest() {
        super("form/send");
    }

    public void setRequestType(FEEnum.FormRequestType requestType) {
        this.requestType = requestType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDealType(FEEnum.FormNodeType dealType) {
        this.dealType = dealType;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    /** 跟踪 */
    public void setTrace(boolean trace) {
        this.trace = trace;
    }

    /** 加签后等待加签人办理 */
    public void setWait(boolean wait) {
        this.wait = wait;
    }

    /** 退回后重新提交时直接回到当前节点 */
    public void setReturnCurrentNode(boolean returnCurrentNode) {
        this.returnCurrentNode = returnCurrentNode;
    }

    public List<FormNodeItem> getNodes() {
        return nodes;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up in the
     * request.
     */
    public void setNodes(List<FormNodeItem> nodes) {
        this.nodes = nodes;
    }

    public String getAttachmentGUID() {
        return attachmentGUID;
    }

    public void setAttachmentGUID(String attachmentGUID) {
        this.attachmentGUID = attachmentGUID;
    }
}
