/*
 * Handler that moves the Baidu map camera to the LatLng carried in message.obj at zoom 16 and sets
 * locationFixed. What-code 200 animates without a duration argument, 202 animates over 1500 ms,
 * and any other code is ignored. For both codes, obj must be a LatLng or the cast throws.
 */
package com.lanlevio.im_UIdemo;

import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

final class BaiduMapHandler extends Handler {
	final IMBaiduMapActivity activity;

	BaiduMapHandler(IMBaiduMapActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 200:
			activity.mapStatusUpdate = MapStatusUpdateFactory
					.newLatLngZoom((LatLng ) message.obj, 16F);
			activity.locationFixed = true;
			activity.baiduMap.animateMapStatus(activity.mapStatusUpdate);
			break;
		// Same update as 200; only the explicit 1500 ms animation duration differs.
		case 202:
			activity.mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom((LatLng )message.obj, 16F);
			activity.locationFixed = true;
			activity.baiduMap.animateMapStatus(activity.mapStatusUpdate, 1500);
			break;
		}
	}
}
