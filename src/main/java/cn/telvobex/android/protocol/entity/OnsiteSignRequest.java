/*
 * On-site sign-in request filled through setters. Unlike the location report it has no address or
 * name-of-place fields; it holds only a description, the photo attachment id and the coordinates,
 * all as strings.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 现场签到: name 为说明, GUID 为照片附件 */
public class OnsiteSignRequest extends RequestContent {

    private String name;
    /**
     * Field name is in upper case, and setGUID sets it.
     */
    private String GUID;
    private String latitude;
    private String longitude;

    public OnsiteSignRequest() {
        super("location/onsite");
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGUID(String GUID) {
        this.GUID = GUID;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
