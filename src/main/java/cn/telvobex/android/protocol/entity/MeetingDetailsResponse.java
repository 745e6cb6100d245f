/*
 * Meeting detail response, read only through getters. Sender, send time, place, start and end time
 * and body are plain strings. Attachments, replies and attendees come as three lists. The
 * attachment and reply lists use the same Attachment and Reply models as the work plan detail
 * response.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.android.protocol.model.Attachment;
import cn.telvobex.android.protocol.model.MeetingAttendUser;
import cn.telvobex.android.protocol.model.Reply;
import cn.telvobex.feep.core.network.request.ResponseContent;

import java.util.List;

/** 会议详情 */
public class MeetingDetailsResponse extends ResponseContent {

    private String title;
    private String sendUserID;
    private String sendUser;
    private String sendTime;
    private String place;
    /**
     * Start and end times stay strings in whatever form the response holds; nothing here parses or
     * checks them, so ordering them is up to the caller.
     */
    private String startTime;
    private String endTime;
    private String content;
    private List<Attachment> attachments;
    private List<Reply> replies;
    private List<MeetingAttendUser> attendUsers;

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

    public String getPlace() {
        return place;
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

    public List<MeetingAttendUser> getAttendUsers() {
        return attendUsers;
    }
}
