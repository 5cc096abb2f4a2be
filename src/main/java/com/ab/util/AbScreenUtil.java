/*
 * Turns an activity window's fullscreen flag on or off, and measures the status bar and title bar
 * heights in pixels from the window's visible frame and content view position.
 */
package com.ab.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Window;
import android.view.WindowManager;

public class AbScreenUtil {
    public static void enterFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    public static void exitFullScreen(Activity activity){
        final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        // Clearing the bit on the window attributes and writing them back undoes enterFullScreen.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().setAttributes(attrs);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * 获得状态栏的高度
     *
     * @param activity
     * @return
     */

    public static int getStatusBarHeight(Activity activity){
        Rect frame = new Rect();

        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        // The visible frame starts below the status bar, so its top coordinate is taken as the
        // bar's height.
        int statusBarHeight = frame.top;

       return statusBarHeight;

    }

    /**
     * 获得标题栏的高度
     * @return
     */
    public static int getTitleBarHeight(Activity activity){
        int contentTop = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();

        // Example: a content view top of 123 and a status bar height of 75 give a title bar height
        // of 48.
        int titleBarHeight = contentTop - getStatusBarHeight(activity);

        return titleBarHeight;
    }
}
