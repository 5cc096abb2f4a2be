// Stand-in for the AMap SDK AMapException.
package com.amap.api.services.core;

public class AMapException extends Exception {
	private int errorCode;

	public int getErrorCode() {
		return errorCode;
	}
}
