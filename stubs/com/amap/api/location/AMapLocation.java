// Stands in for the AMap location SDK (com.amap.api:location; the served one locates through AMap's network service): positions come from Android's LocationManager.
package com.amap.api.location;

import android.location.Location;

/** A position; error code 0 = located, 12 = no location permission, 4 = no position to be had. */
public class AMapLocation extends Location {
    private int errorCode;
    private String cityCode = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getCityCode() {
        return cityCode;
    }
}
