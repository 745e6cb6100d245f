/*
 * Plan or summary detail response, read only through getters. The id, title, sender, start and end
 * time and body are strings. Three user lists hold the receivers, the copied users and the
 * notified users, and further lists hold attachments and replies. Unlike the news and meeting
 * detail responses it also returns its own id.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.android.protocol.model.Attachment;
import cn.telvobex.android.protocol.model.Reply;
import cn.telvobex.android.protocol.model.User;
import cn.telvobex.feep.core.network.request.ResponseContent;

import java.util.List;

/** 计划总结详情 */
public class WorkPlanResponse extends ResponseContent {

    private String id;
    private String title;
    private String sendUser;
    private String sendUserID;
    private List<User> receiveUsers;
    /**
     * Field name starts with capital letters; getCCUsers returns it.
     */
    private List<User> CCUsers;
    private List<User> noticeUsers;
    /**
     * Start and end times are plain strings, and any parsing or ordering of them is left to the
     * caller.
     */
    private String startTime;
    private String endTime;
    private String content;
    private List<Attachment> attachments;
    private List<Reply> replies;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSendUser() {
        return sendUser;
    }

    public String getSendUserID() {
        return sendUserID;
    }

    public List<User> getReceiveUsers() {
        return receiveUsers;
    }

    public List<User> getCCUsers() {
        return CCUsers;
    }

    public List<User> getNoticeUsers() {
        return noticeUsers;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getContent() {
        return content;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public List<Reply> getReplies() {
        return replies;
    }
}
