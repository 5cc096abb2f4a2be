/*
 * Writes an info-level log line through Android's Log only while the caller's debug flag is on.
 */
package com.ab;

import android.util.Log;

public class LogUtil {
    /**
     * Logs msg at info level, only when debug is true.
     */
    public static void i(boolean debug, String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }
}
