// Stands in for the AMap 3D map SDK (com.amap.api:3dmap; the served one draws through native OpenGL): a plain view, written from the app's calls.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate();
    }

    public static CameraUpdate changeLatLng(LatLng target) {
        return new CameraUpdate();
    }
}
