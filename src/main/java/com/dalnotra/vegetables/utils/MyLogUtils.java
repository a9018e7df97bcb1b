/*
 * Logs debug, info and error messages under one shared tag, skipping null or empty messages.
 */
package com.dalnotra.vegetables.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * 包含各种级别的Log打印方法 优点：提取后续调试工具过滤后的名字，一改全该，降低代码耦合度
 */
public class MyLogUtils {
	//在DDMS工具中输入此名称进行Filter过滤
	private static final String FILTER_NAME = "MyLogUtils";
	/**
	 * Null and empty strings are dropped before reaching Log.
	 */
	public static void error(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			Log.e(FILTER_NAME, msg);
		}
	}
	public static void degug(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			Log.d(FILTER_NAME, msg);
		}
	}
	public static void info(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			Log.i(FILTER_NAME, msg);
		}
	}

}
