// Small working replacement for the AMap SDK DrivePath.
package com.amap.api.services.route;

public class DrivePath {
	private final float distance;

	DrivePath(float distance) {
		this.distance = distance;
	}

	/** Length in metres. */
	public float getDistance() {
		return distance;
	}
}
