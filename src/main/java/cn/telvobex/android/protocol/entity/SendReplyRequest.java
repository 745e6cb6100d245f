/*
 * Reply request filled through setters with the detail id, the text, an optional parent reply and
 * the attachment group id. replyType keeps the FEEnum value itself, whereas ListRequest turns its
 * enum into a numeric string.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.core.network.request.RequestContent;

/** 回复详情 (id); replyID 为所回复的回复, 空为直接回复; 附件在 attachmentGUID 下 */
public class SendReplyRequest extends RequestContent {

    private String attachmentGUID;
    private String content;
    private String id;
    private String replyID;
    private FEEnum.ReplyType replyType;

    public SendReplyRequest() {
        super("particular/reply");
    }

    public void setAttachmentGUID(String attachmentGUID) {
        this.attachmentGUID = attachmentGUID;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReplyID(String replyID) {
        this.replyID = replyID;
    }

    public void setReplyType(FEEnum.ReplyType replyType) {
        this.replyType = replyType;
    }
}
