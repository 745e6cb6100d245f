/*
 * Sets the map activity's mapTouched flag on any touch of the map, whatever the motion event's
 * action.
 */
package com.lanlevio.im_UIdemo;

import android.view.MotionEvent;

import com.baidu.mapapi.map.BaiduMap;

final class MapTouchListener implements BaiduMap.OnMapTouchListener{
    final IMBaiduMapActivity activity;

    MapTouchListener(IMBaiduMapActivity paramMapAdvanceActivity) {
        this.activity = paramMapAdvanceActivity;
    }

    @Override
    public void onTouch(MotionEvent event) {
        this.activity.mapTouched = true;
    }
};
