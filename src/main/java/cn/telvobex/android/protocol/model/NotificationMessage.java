/*
 * Holder for the extras of a push message, read through getters only. type is a string, while
 * FEEnum.getModuleItemType takes an int and returns null for unknown codes, so it must be parsed
 * and null-checked.
 */
package cn.telvobex.android.protocol.model;

/** 推送消息: 推送附带的 JSON (JPush extras) */
public class NotificationMessage {

    /** 接收人 */
    private String userId;
    private String msgId;
    /** 模块类型 (FEEnum.ModuleItemType) */
    private String type;
    /** 业务 id */
    private String id;
    /**
     * May be null when the push carries no link.
     */
    private String url;
    /** 未读消息数 */
    private int badge;

    public String getUserId() {
        return userId;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getBadge() {
        return badge;
    }
}
