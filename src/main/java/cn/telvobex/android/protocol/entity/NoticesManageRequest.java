/*
 * Mark-as-read request filled through setters with a list of message ids and a user id. The setter
 * keeps the given list by reference and does not copy it.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.feep.core.network.request.RequestContent;

import java.util.List;

/** 消息标为已读 */
public class NoticesManageRequest extends RequestContent {

    private List<String> msgIds;
    private String userId;

    public NoticesManageRequest() {
        super("message/read");
    }

    public void setMsgIds(List<String> msgIds) {
        this.msgIds = msgIds;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
