// Stands in for the AMap 3D map SDK (com.amap.api:3dmap; the served one draws through native OpenGL): a plain view, written from the app's calls.
package com.amap.api.maps;

/** Gesture and control switches; the plain map view draws none of them. */
public final class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setScaleControlsEnabled(boolean enabled) {
    }
}
