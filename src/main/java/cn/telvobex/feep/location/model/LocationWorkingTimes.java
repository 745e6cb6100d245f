/*
 * Attendance settings as strings: the time range, whether a photo is required, type, subordinate
 * flag, server time and eachTime.
 */
package cn.telvobex.feep.location.model;

/**
 * 考勤时间: times 为 "开始,结束" (yyyy-MM-dd HH:mm:ss), forced "2" 表示必须拍照, serviceTime 为服务器时间
 */
public class LocationWorkingTimes {
    private String times;
    private String forced;
    private String type;
    private String hasSubordinate;
    private String serviceTime;
    private String eachTime;

    public String getTimes() {
        return times;
    }

    public String getForced() {
        return forced;
    }

    public String getType() {
        return type;
    }

    public String getHasSubordinate() {
        return hasSubordinate;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public String getEachTime() {
        return eachTime;
    }

    /**
     * The only setter, so eachTime is the one field that can be changed after the object is
     * filled.
     */
    public void setEachTime(String eachTime) {
        this.eachTime = eachTime;
    }
}
