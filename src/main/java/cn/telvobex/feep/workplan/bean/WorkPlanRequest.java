/*
 * Carries the fields of a work-plan save request addressed to the "workplan/save" path given to
 * RequestContent. The fields only have setters, so callers fill them one by one and the object
 * itself carries them.
 */
package cn.telvobex.feep.workplan.bean;

import cn.telvobex.android.protocol.model.Flow;
import cn.telvobex.feep.core.network.request.RequestContent;

/**
 * 发布工作计划 (method "ADD"): 内容为 HTML, 时间为 yyyy-MM-dd HH:mm, attachments 为附件的 GUID
 */
public class WorkPlanRequest extends RequestContent {
    private String method;
    private String userId;
    private String content;
    private String startTime;
    private String endTime;
    /**
     * The three user groups are Flow values from the protocol model, not plain strings like the
     * other fields.
     */
    private Flow receiveUsers;
    private Flow CCUsers;
    private Flow noticeUsers;
    private String attachments;

    public WorkPlanRequest() {
        // Every instance is bound to the same path; method decides the kind of save.
        super("workplan/save");
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setReceiveUsers(Flow receiveUsers) {
        this.receiveUsers = receiveUsers;
    }

    public void setCCUsers(Flow CCUsers) {
        this.CCUsers = CCUsers;
    }

    public void setNoticeUsers(Flow noticeUsers) {
        this.noticeUsers = noticeUsers;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }
}
