/*
 * Holds a Context for subclasses and gives them helpers that start activities from it and read the
 * application label. Every subclass must supply destroy() for its own teardown.
 */
package com.ab.crash;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public abstract class BaseModel {
	protected Context mContext;

	public interface IUpdateUI {
		public void updateUI(int status, Object obj);
	}

	public BaseModel(Context context) {
		mContext = context;
	}

	public void jumpToActivity(Intent intent) {
		mContext.startActivity(intent);
	}

	public void jumpToActivity(Class<?> cls) {
		mContext.startActivity(new Intent(mContext, cls));
	}

	public void jumpToOldActivity(Class<?> cls) {
		Intent intent = new Intent(mContext, cls);
		// REORDER_TO_FRONT moves an already running instance of cls to the top of its task, where
		// a plain start would stack a new instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		mContext.startActivity(intent);
	}

	public String getAppName() {
		PackageManager pm = mContext.getPackageManager();
		String appName = mContext.getApplicationInfo().loadLabel(pm).toString();
		return appName;
	}

	public abstract void destroy();
}
