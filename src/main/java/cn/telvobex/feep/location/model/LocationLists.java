/*
 * One point on a movement track, holding latitude, longitude, address and time as strings exposed
 * through getters only.
 */
package cn.telvobex.feep.location.model;

/**
 * 轨迹上的一个位置
 */
public class LocationLists {
    private String latitude;
    private String longitude;
    private String address;
    private String time;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getTime() {
        return time;
    }
}
