/*
 * Location report request, built empty and filled through setters. Every value is a String,
 * including the coordinates, so latitude and longitude must be formatted by the caller. guid and
 * pdesc are set only for a photo sign-in.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 位置上报 (签到): 地点名称, 地址, 坐标; 拍照签到时 guid 为照片附件, pdesc 为说明 */
public class LocationRequest extends RequestContent {

    /**
     * Coordinates are kept as text and nothing here rounds or checks them; the caller's formatting
     * is exactly what the request holds.
     */
    private String latitude;
    private String longitude;
    private String address;
    private String name;
    private String sendType;
    private String forced;
    private String guid;
    private String pdesc;

    public LocationRequest() {
        super("location/report");
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public void setForced(String forced) {
        this.forced = forced;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setPdesc(String pdesc) {
        this.pdesc = pdesc;
    }
}
