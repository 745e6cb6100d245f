/*
 * Converts a BD-09 latitude and longitude to GCJ-02 by shifting by fixed offsets, adjusting the
 * radius and angle of the shifted point, and converting back.
 */
package com.lanlevio.tools;

import com.baidu.mapapi.model.LatLng;

/** Map coordinates: Baidu (BD-09) to the national GCJ-02 ("火星") system. */
public class CoordinateTools {
	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	public static LatLng convert(double latitude, double longitude) {
		double x = longitude - 0.0065;
		double y = latitude - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		// LatLng takes latitude first: the sine part is latitude and the cosine part is longitude.
		return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
	}
}
