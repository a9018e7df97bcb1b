/*
 * Formats the current moment as year-month-day hours:minutes:seconds on a 24-hour clock.
 */
package com.dalnotra.vegetables.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyTimeUtils {

	/**
	 * The current date and time as text, for the "last updated" labels.
	 */
	public static String getStringDate() {
		// A new formatter is built on each call, so no SimpleDateFormat instance is shared between
		// threads.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
