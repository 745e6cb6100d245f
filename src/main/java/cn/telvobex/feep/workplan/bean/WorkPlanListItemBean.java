/*
 * One row of the work-plan list, with plain fields behind getters and setters; WorkPlanListMapper
 * fills it and WorkPlanListAdapter shows it.
 */
package cn.telvobex.feep.workplan.bean;

/**
 * 工作计划列表的一行
 */
public class WorkPlanListItemBean {
    private String id;
    private String title;
    private String sendUser;
    private String sendTime;
    /**
     * Defaults to 0; WorkPlanListAdapter.updateItem adds one to it in place when the plan gets a
     * reply.
     */
    private int replyNums;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSendUser() {
        return sendUser;
    }

    public void setSendUser(String sendUser) {
        this.sendUser = sendUser;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public int getReplyNums() {
        return replyNums;
    }

    public void setReplyNums(int replyNums) {
        this.replyNums = replyNums;
    }
}
