/*
 * Response to a location query, read only through getters. One class serves every query kind, so
 * it carries the echoed requestType, the person fields and four lists. The request code shows a
 * caller which of those lists belong to the query.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.feep.core.network.request.ResponseContent;
import cn.telvobex.feep.location.model.LocationLists;
import cn.telvobex.feep.location.model.LocationWorkingTimes;
import cn.telvobex.feep.location.model.LocusDates;
import cn.telvobex.feep.location.model.LocusPersonLists;

import java.util.List;

/** 考勤定位查询的应答, requestType 同请求; 轨迹为 userId 其人 (userName, phone) 的位置 */
public class LocationLocusResponse extends ResponseContent {

    /**
     * Echo of the request code. Read it first, because the same object shape is returned for the
     * track, working time and person queries.
     */
    private String requestType;
    private String userId;
    private String userName;
    private String phone;
    private List<LocationWorkingTimes> workingTimes;
    private List<LocusPersonLists> personList;
    private List<LocusDates> dateList;
    private List<LocationLists> locationList;

    public String getRequestType() {
        return requestType;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public List<LocationWorkingTimes> getWorkingTimes() {
        return workingTimes;
    }

    public List<LocusPersonLists> getPersonList() {
        return personList;
    }

    public List<LocusDates> getDateList() {
        return dateList;
    }

    public List<LocationLists> getLocationList() {
        return locationList;
    }
}
