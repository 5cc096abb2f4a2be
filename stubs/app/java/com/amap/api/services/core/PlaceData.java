// Small working replacement for the AMap SDK searches: city centres and places of /amap/places.txt.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PlaceData {
	private static final Map<String, LatLonPoint> CENTRES = new HashMap<String, LatLonPoint>();
	private static final List<PoiItem> PLACES = new ArrayList<PoiItem>();

	static {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				PlaceData.class.getResourceAsStream("/amap/places.txt"), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split("\t");
				if (f.length == 3) {
					CENTRES.put(f[0], new LatLonPoint(Double.parseDouble(f[1]), Double.parseDouble(f[2])));
				} else {
					PLACES.add(new PoiItem(f[0], f[1], f[2], f[3], f[4],
							new LatLonPoint(Double.parseDouble(f[5]), Double.parseDouble(f[6]))));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private PlaceData() {
	}

	/** The centre of the named city, or null. */
	public static LatLonPoint centre(String city) {
		return CENTRES.get(city);
	}

	/** The places of the named city; null or "" means all cities. */
	public static List<PoiItem> places(String city) {
		List<PoiItem> list = new ArrayList<PoiItem>();
		for (PoiItem p : PLACES) {
			if (city == null || city.isEmpty() || city.equals(p.city)) {
				list.add(p);
			}
		}
		return list;
	}

	/** Great-circle (haversine) distance in metres. */
	public static double distance(LatLonPoint a, LatLonPoint b) {
		double p1 = Math.toRadians(a.getLatitude());
		double p2 = Math.toRadians(b.getLatitude());
		double dl = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(dl / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/** Delivers a search callback on the main thread, as the SDK does. */
	public static void post(Runnable callback) {
		new Handler(Looper.getMainLooper()).post(callback);
	}
}
