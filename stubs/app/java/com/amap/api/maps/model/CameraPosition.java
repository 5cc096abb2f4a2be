// Plain stand-in for the AMap SDK CameraPosition.
package com.amap.api.maps.model;

public final class CameraPosition {
	public final LatLng target;

	public CameraPosition(LatLng target) {
		this.target = target;
	}
}
