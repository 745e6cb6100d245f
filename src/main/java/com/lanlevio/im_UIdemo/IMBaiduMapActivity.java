/*
 * onCreate builds the map screen and branches on the intent. A shown message goes straight to
 * BaiduMapHandler as message 200 with the given point. Otherwise the send button appears and the
 * position is the first last-known fix from an enabled provider or, failing that, the first live
 * update behind a cancellable progress dialog. showLocation fills poiInfo and posts message 202;
 * onDestroy removes a listener that is still registered.
 */
package com.lanlevio.im_UIdemo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.lanlevio.tools.ResourceTools;
import com.yzxIM.data.db.ConversationInfo;

/**
 * A location on the map. With "latitude"/"longitude"/"address" it shows a location message. Else
 * (request 202, "conversationinfo") it shows where the device is, and "发送" returns that place with
 * a snapshot of the map (MapSnapshotListener).
 */
public class IMBaiduMapActivity extends Activity {
	MapStatusUpdate mapStatusUpdate;
	boolean locationFixed;
	BaiduMap baiduMap;
	/**
	 * The locating progress dialog, dismissed on the first live fix.
	 */
	Dialog dialog;
	public ConversationInfo conversation;
	/**
	 * Null until a location is known; the send click checks it.
	 */
	PoiInfo poiInfo;
	boolean mapTouched;
	/**
	 * Non-null only while location updates are registered.
	 */
	private LocationListener locationListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Handler handler = new BaiduMapHandler(this);
		conversation = (ConversationInfo) getIntent().getSerializableExtra("conversationinfo");
		View view = ResourceTools.getLayout(this, "yzx_activity_map", null, LayoutInflater.from(this));
		setContentView(view);
		baiduMap = ((MapView) ResourceTools.getViewFromID(this, "map_view", view)).getMap();
		baiduMap.setOnMapTouchListener(new MapTouchListener(this));
		TextView addressText = (TextView) ResourceTools.getViewFromID(this, "map_address", view);
		if (getIntent().hasExtra("latitude")) {
			addressText.setText(getIntent().getStringExtra("address"));
			// A missing longitude reads as 0, and a missing address leaves the text null.
			handler.obtainMessage(200, new LatLng(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0))).sendToTarget();
			// Showing a message needs no send button and no location requests.
			return;
		}
		View send = ResourceTools.getViewFromID(this, "map_send", view);
		send.setVisibility(View.VISIBLE);
		send.setOnTouchListener(new MapMoreButtonTouchListener(this));
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (poiInfo != null) {
					// The snapshot is taken only once a place is known; until then the click does
					// nothing.
					baiduMap.snapshot(new MapSnapshotListener(IMBaiduMapActivity.this));
				}
			}
		});
		Location location = lastLocation();
		if (location == null) {
			// Nothing to send until a location is known: cancelling leaves the screen.
			dialog = ProgressDialog.show(this, null, "正在定位...", true, true, new MapCancelListener(this));
			requestLocation(addressText, handler);
			return;
		}
		showLocation(location, addressText, handler);
	}

	private void showLocation(Location location, TextView addressText, Handler handler) {
		poiInfo = new PoiInfo();
		poiInfo.location = new LatLng(location.getLatitude(), location.getLongitude());
		poiInfo.name = "我的位置";
		// Five decimals in Locale.CHINA format: a latitude of 31.230416 is written as 31.23042.
		poiInfo.address = String.format(java.util.Locale.CHINA, "纬度%.5f，经度%.5f", location.getLatitude(), location.getLongitude());
		addressText.setText(poiInfo.address);
		handler.obtainMessage(202, poiInfo.location).sendToTarget();
	}

	private void requestLocation(final TextView addressText, final Handler handler) {
		final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		locationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				// The first fix from any provider unregisters the listener from all of them, so
				// only one fix is used; clearing the field stops onDestroy from removing it again.
				manager.removeUpdates(this);
				locationListener = null;
				if (dialog != null) {
					dialog.dismiss();
				}
				showLocation(location, addressText, handler);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		try {
			// Listens on every enabled provider with no minimum time or distance, so whichever
			// answers first wins. With no provider enabled, nothing arrives and the dialog stays
			// until it is cancelled.
			for (String provider : manager.getProviders(true)) {
				manager.requestLocationUpdates(provider, 0, 0, locationListener);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Covers leaving the screen before any fix arrives.
		if (locationListener != null) {
			((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
			locationListener = null;
		}
		super.onDestroy();
	}

	private Location lastLocation() {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			// Takes the first provider in getProviders order that has a fix, without comparing age
			// or accuracy.
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null) {
					return location;
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return null;
	}
}
