// Stands in for the AMap 3D map SDK (com.amap.api:3dmap; the served one draws through native OpenGL): a plain view, written from the app's calls.
package com.amap.api.maps.model;

/** A marker icon: a drawable resource, or the default pin in a hue. */
public final class BitmapDescriptor {
    final int resId;
    final float hue;

    BitmapDescriptor(int resId, float hue) {
        this.resId = resId;
        this.hue = hue;
    }
}
