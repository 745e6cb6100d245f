/*
 * Message-center item used both as a category summary and as a single message, with every field
 * held as a string. setBadge and setReaded take no value: they set the fixed local values "0" and
 * "true". getRequestType turns the stored number string into the shared list type enum.
 */
package cn.telvobex.feep.message.entity;

import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.core.common.util.CommonUtils;

/**
 * 消息: 消息中心的分类汇总 (category, title, sendTime, badge) 或分类下的一条消息
 */
public class MessageVO {

    private String category;
    private String badge;
    private String title;
    private String sendTime;
    private String action;
    private String content;
    private String messageID;
    private String businessID;
    private String type;
    private String url;
    private String sender;
    /** "false" 为未读 */
    private String readed;
    private String requestType;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /** 未读数 */
    public String getBadge() {
        return badge;
    }

    /** 未读数清零 */
    public void setBadge() {
        this.badge = "0";
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getAction() {
        return action;
    }

    public String getContent() {
        return content;
    }

    public String getMessageID() {
        return messageID;
    }

    public String getBusinessID() {
        return businessID;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getSender() {
        return sender;
    }

    public String getReaded() {
        return readed;
    }

    /** 标为已读 */
    public void setReaded() {
        this.readed = "true";
    }

    /** 待办类消息对应的列表类型 */
    public FEEnum.ListRequestType getRequestType() {
        // Null stays null; otherwise the parsed number is handed to FEEnum.getListRequestType.
        return requestType == null ? null : FEEnum.getListRequestType(CommonUtils.toInt(requestType));
    }
}
