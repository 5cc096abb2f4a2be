// Plain stand-in for Umeng's update service (not served): it finds no update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	/**
	 * The body is empty and the context is ignored, so nothing is checked or shown, whereas
	 * Umeng's agent queries its server and may show an update dialog.
	 */
	public static void forceUpdate(Context context) {
	}
}
