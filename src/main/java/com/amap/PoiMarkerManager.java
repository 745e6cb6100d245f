/*
 * Places one map marker per POI on an AMap and can later take them all off again. The caller
 * builds it with a map and a POI list, then calls addMarkers; each marker's options come from the
 * POI at the same index, through protected title, snippet and icon getters that a subclass can
 * override. Markers are kept in a list so removeMarkers can remove each one it added.
 */
package com.amap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiMarkerManager {
	private List<PoiItem> poiItems;
	/**
	 * Filled only by addMarkers, in POI order, so markers.get(i) belongs to poiItems.get(i) up to
	 * the first failure.
	 */
	private ArrayList<Marker> markers = new ArrayList<Marker>();
	private AMap map;
	public PoiMarkerManager(AMap map, List<PoiItem> poiItems) {
		this.map = map;
		this.poiItems = poiItems;
	}

	public void addMarkers() {
		// Any failure ends the loop; markers added before it stay on the map and in the list, and
		// later POIs get none.
		try {
			for (int i = 0; i < poiItems.size(); i++) {
				Marker marker = map.addMarker(createMarkerOptions(i));
				marker.setObject(i); // 设置标记的索引
				markers.add(marker);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void removeMarkers() {
		for (Marker marker : markers) {
			marker.remove();
		}
	}

	private MarkerOptions createMarkerOptions(int index) {
		return new MarkerOptions()
				.position(
						new LatLng(poiItems.get(index).getLatLonPoint()
								.getLatitude(), poiItems.get(index)
								.getLatLonPoint().getLongitude()))
				.title(getTitle(index)).snippet(getSnippet(index))
				.icon(getIcon(index));
	}

	protected BitmapDescriptor getIcon(int index) {
		// Returns null so the icon is left to the map library's default handling; a subclass can
		// override this to give each POI its own icon.
		return null;
	}

	protected String getTitle(int index) {
		return poiItems.get(index).getTitle();
	}

	protected String getSnippet(int index) {
		return poiItems.get(index).getSnippet();
	}

}
