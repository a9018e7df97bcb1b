/*
 * Wraps Toast.makeText with short and long durations. The debug and plain variants of each
 * duration behave identically.
 */
package com.dalnotra.vegetables.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 自定义吐丝工具集合
 * 
 */
public class MyToastUtils {
	
	/**
	 * Same as showShortToast; nothing here limits it to debug builds.
	 */
	public static void showShortDebugToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		
	}
	
	public static void showLongDebugToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
	
	public static void showShortToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
	
	


}
