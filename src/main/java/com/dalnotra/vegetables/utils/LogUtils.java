/*
 * Logs errors under the given class's simple name, and String.valueOf turns a null message into
 * the text "null".
 */
package com.dalnotra.vegetables.utils;

import android.util.Log;

public class LogUtils {

	public static void e(Class<?> tag, String msg) {
		Log.e(tag.getSimpleName(), String.valueOf(msg));
	}
}
