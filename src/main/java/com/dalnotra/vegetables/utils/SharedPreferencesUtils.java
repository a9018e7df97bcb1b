/*
 * Wraps one private preferences file with read, write and wipe helpers, looking the file up again
 * on every call.
 */
package com.dalnotra.vegetables.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file for every key the app stores (user, login state, settings).
 */
public class SharedPreferencesUtils {

	private static final String NAME = "config";

	private static SharedPreferences sp(Context context) {
		// MODE_PRIVATE limits the file to this app.
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		// Returns defValue when the key was never saved or was wiped by clear.
		return sp(context).getString(key, defValue);
	}

	public static void saveString(Context context, String key, String value) {
		// commit writes synchronously, so the value is on disk when the call returns.
		sp(context).edit().putString(key, value).commit();
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * Drops every stored key, the user id among them, which logs the user out.
	 */
	public static void clear(Context context) {
		sp(context).edit().clear().commit();
	}
}
