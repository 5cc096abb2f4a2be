/*
 * Keeps the time of the last click for the whole app, to spot repeats within half a second.
 */
package com.quanonor.shipper.utils;

/**
 * 防止连续点击
 */
public class OnClickUtils {
	private static long lastClickTime;

	/**
	 * True when the previous call was less than 500 ms ago. Every call, fast or not, becomes the
	 * new previous call.
	 */
	public static synchronized boolean isFastClick() {
		long time = System.currentTimeMillis();
		// e.g. calls at 1000, 1300 and 1900 ms: the second is fast (300 ms), the third is not (600
		// ms).
		boolean fast = time - lastClickTime < 500;
		lastClickTime = time;
		return fast;
	}
}
