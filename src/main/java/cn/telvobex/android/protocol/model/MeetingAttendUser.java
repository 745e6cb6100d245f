/*
 * Attendee name and reply status as plain strings, so callers compare status labels rather than
 * codes.
 */
package cn.telvobex.android.protocol.model;

/** 会议参会人员及其回执 */
public class MeetingAttendUser {

    private String name;
    private String status;

    public String getName() {
        return name;
    }

    /** 回执状态, 如 参加 / 未回复 */
    public String getStatus() {
        return status;
    }
}
