// Stands in for the yzx IM SDK (com.yzxIM): part of a small replacement, written from the app's calls, that talks to the server replacement's IM service (stubs/server).
package com.yzxIM.data.db;

import java.io.Serializable;

public class LocationMapMsg implements Serializable {
    private final double latitude;
    private final double longitude;
    private final String detailAddr;
    private final String thumbnailPath;

    public LocationMapMsg(double latitude, double longitude, String detailAddr, String thumbnailPath) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.detailAddr = detailAddr;
        this.thumbnailPath = thumbnailPath;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getDetailAddr() {
        return detailAddr;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }
}
