/*
 * Keeps a static list of open activities, added in BaseActivity.onCreate and removed in onDestroy,
 * for lookup by simple class name.
 */
package com.quanonor.shipper.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录当前打开的Activity
 */

public class ActivityManager {

	private static List<Activity> activitys = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activitys.add(activity);
	}
	
	/**
	 * Returns the first match in insertion order, or null when none matches.
	 */
	public static Activity getActivityForName(String activityName){
		Activity activity = null;
		for(int i = 0;i<activitys.size();i++){
			String actName = activitys.get(i).getClass().getSimpleName();
			if(actName.equals(activityName)){
				activity = activitys.get(i);
				break;
			}
		}
		return activity;
	}
	

	public static void removeActivity(Activity activity) {
		activitys.remove(activity);
	}
}
