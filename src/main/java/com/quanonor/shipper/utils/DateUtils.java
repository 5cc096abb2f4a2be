/*
 * Date helpers built on Calendar and SimpleDateFormat, using the default locale and time zone.
 */
package com.quanonor.shipper.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtils {

	/**
	 * The date the given number of days after d, same time of day.
	 */
	public static Date getDateAfter(Date d, int day) {
		Calendar now = Calendar.getInstance();
		now.setTime(d);
		// Calendar.DATE adds whole days and rolls month and year over; e.g. the 30th plus 3 days
		// in a 31-day month gives the 2nd of the next month, and negative counts go back.
		now.add(Calendar.DATE, day);
		return now.getTime();
	}

	public static String getDateString(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	public static String getDateStringForTime(String pattern, long time) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}
}
