/*
 * Schedule detail response with public fields that callers read directly. Times and the reminder
 * and repeat settings are strings exactly as received.
 */
package cn.telvobex.android.protocol.entity.schedule;

import cn.telvobex.feep.core.network.request.ResponseContent;

/** 日程详情; shareOther 为共享人的 id, 以逗号分隔 */
public class AgendaDetailData extends ResponseContent {
    public String id;
    public String sendUserId;
    public String title;
    public String startTime;
    public String endTime;
    public String promptTime;
    public String repeatTime;
    public String shareOther;
    public String content;
}
