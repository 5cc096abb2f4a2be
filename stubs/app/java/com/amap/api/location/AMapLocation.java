// Plain stand-in for the AMap SDK AMapLocation.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.services.core.AMapException;

public class AMapLocation extends Location {
	/**
	 * Error code here is always 0, unlike the SDK.
	 */
	private final AMapException exception = new AMapException();

	public AMapLocation(String provider) {
		super(provider);
	}

	public AMapException getAMapException() {
		return exception;
	}
}
