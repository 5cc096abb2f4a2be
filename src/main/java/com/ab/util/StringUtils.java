/*
 * Formats the current moment as text, in the device's default locale and time zone.
 */
package com.ab.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {
    /**
     * 描述：当前时间, as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
