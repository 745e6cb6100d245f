// Stands in for the AMap location SDK (com.amap.api:location; the served one locates through AMap's network service): positions come from Android's LocationManager.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
