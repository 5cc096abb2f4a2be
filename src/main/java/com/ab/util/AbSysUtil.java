/*
 * Reads the running app's own version name from its package info through the package manager.
 */
package com.ab.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AbSysUtil {
    /**
     * 描述：获取当前应用的版本名称, or "" when the package is not found.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
