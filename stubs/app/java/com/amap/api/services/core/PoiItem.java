// Stand-in for the AMap SDK PoiItem: one place of the search replacement's data.
package com.amap.api.services.core;

public class PoiItem {
	final String city;
	private final String title;
	private final String snippet;
	private final String provinceName;
	private final String adName;
	private final LatLonPoint point;

	PoiItem(String city, String title, String snippet, String provinceName, String adName, LatLonPoint point) {
		this.city = city;
		this.title = title;
		this.snippet = snippet;
		this.provinceName = provinceName;
		this.adName = adName;
		this.point = point;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getAdName() {
		return adName;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}
}
