/*
 * Plain holder for one agenda list entry; every field is a public string read directly by callers.
 */
package cn.telvobex.android.protocol.entity.schedule;

/** 日程列表的一项; 会议日程带 meetingId */
public class AgendaResponseItem {
    public String id;
    public String title;
    public String startTime;
    public String endTime;
    public String meetingId;
    public String eventSourceId;
    public String eventSource;
}
