/*
 * One meeting list row: id, title, sender, status and two time strings, filled through setters.
 */
package cn.telvobex.feep.meeting.bean;

/** 会议列表的一项 */
public class MeetingListItemBean {

    private String id;
    private String title;
    private String sendUser;
    private String status;
    private String time;
    private String startTime;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSendUser(String sendUser) {
        this.sendUser = sendUser;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
