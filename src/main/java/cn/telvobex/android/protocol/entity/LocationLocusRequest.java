/*
 * Location query request whose three string values are set only by the constructor, since there
 * are no setters. Building a different query means creating a new instance.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 考勤定位查询: requestType "0" 轨迹 (某人某天, 为空时本人当天), "1" 考勤时间, "2" 可查看的人员 */
public class LocationLocusRequest extends RequestContent {

    private String requestType;
    private String userId;
    private String date;

    public LocationLocusRequest(String requestType, String userId, String date) {
        super("location/locus");
        this.requestType = requestType;
        this.userId = userId;
        this.date = date;
    }
}
