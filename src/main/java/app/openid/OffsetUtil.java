/*
 * Converts a LatLng into offset coordinates when GeoUtil.needsOffset says the point requires it,
 * and otherwise returns the point unchanged.
 */
package app.openid;

import android.content.Context;

import app.geo.LatLng;

import java.util.ArrayList;
import java.util.Arrays;

public final class OffsetUtil {
	static {
		new ArrayList<>(Arrays.asList(
			new LatLng(23.379947, 119.757001),
			new LatLng(24.983296, 120.474496),
			new LatLng(25.518722, 121.359866),
			new LatLng(25.41329, 122.443582),
			new LatLng(24.862708, 122.288354),
			new LatLng(24.461292, 122.188319),
			new LatLng(21.584761, 120.968923),
			new LatLng(21.830837, 120.654445)));
	}

	public static LatLng offsetLatLng(Context context, LatLng latLng) {
		double lng = latLng.longitude;
		// A null context yields null rather than the input point.
		if (context == null) {
			return null;
		}
		double lat = latLng.latitude;
		try {
			if (GeoUtil.needsOffset(lng, lat)) {
				// The converted point comes back as {longitude, latitude}.
				double[] newLocation = CoordinateConverter.transform(lat, lng);
				latLng = new LatLng(newLocation[1], newLocation[0]);
			}
		} catch (Throwable t) {
			GeoUtil.logError("OffsetUtil", "cover part2", t);
		}
		return latLng;
	}
}
