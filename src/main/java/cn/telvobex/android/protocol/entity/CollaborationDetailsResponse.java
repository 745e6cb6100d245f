/*
 * Holds the detail of one pending item as read-only fields: its sender and send time, body,
 * related lists, and the flags and node id that decide which handling actions apply. Each getter
 * returns its field as stored. Lists the answer left out come back null, flags false and dealType
 * 0.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.android.protocol.model.Attachment;
import cn.telvobex.android.protocol.model.Reply;
import cn.telvobex.android.protocol.model.SupplyContent;
import cn.telvobex.android.protocol.model.TrailContent;
import cn.telvobex.feep.core.network.request.ResponseContent;

import java.util.List;

/**
 * 待办 (表单、协同) 详情: 正文、附件、办理意见; canSend/canReturn/canAddSign 为当前用户可做的办理,
 * url 为原文页面 (相对服务器地址)
 */
public class CollaborationDetailsResponse extends ResponseContent {

    private String title;
    private String sendUserID;
    private String sendUser;
    private String sendTime;
    private String content;
    private String editorContent;
    private String url;
    private List<Attachment> attachments;
    private List<Reply> replies;
    private List<SupplyContent> supplies;
    private List<TrailContent> trails;
    /**
     * These flags and canReturnCurrentNode default to false, so a flag the answer omits reads as
     * not allowed.
     */
    private boolean canSend;
    private boolean canReturn;
    private boolean canAddSign;
    private boolean canReturnCurrentNode;
    private String currentFlowNodeGUID;
    /**
     * This is kept as a plain int, while FormSendDoRequest takes an FEEnum.FormNodeType, so a
     * caller converts between the two when it sends the item on.
     */
    private int dealType;

    public String getTitle() {
        return title;
    }

    public String getSendUserID() {
        return sendUserID;
    }

    public String getSendUser() {
        return sendUser;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getContent() {
        return content;
    }

    /** 网页表单中 HTML 编辑器的内容 */
    public String getEditorContent() {
        return editorContent;
    }

    public String getUrl() {
        return url;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public List<Reply> getReplies() {
        return replies;
    }

    public List<SupplyContent> getSupplies() {
        return supplies;
    }

    public List<TrailContent> getTrails() {
        return trails;
    }

    public boolean isCanSend() {
        return canSend;
    }

    public boolean isCanReturn() {
        return canReturn;
    }

    public boolean isCanAddSign() {
        return canAddSign;
    }

    public boolean isCanReturnCurrentNode() {
        return canReturnCurrentNode;
    }

    public String getCurrentFlowNodeGUID() {
        return currentFlowNodeGUID;
    }

    /** FEEnum.FormNodeType 的值: 当前节点是普通、加签还是传阅 */
    public int getDealType() {
        return dealType;
    }
}
