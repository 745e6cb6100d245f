// Stands in for the Baidu Map SDK (com.baidu.mapapi, not served): a plain local replacement, written from the app's calls.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** A place: where, its address and its name. */
public class PoiInfo {
    public LatLng location;
    public String address;
    public String name;
}
