/*
 * Converts dp to pixels and forwards the current-time text.
 */
package com.dalnotra.vegetables.utils;

import android.content.Context;

public class VegetableUtils {

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// plus 0.5 gives 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static String getCurrentTime() {
		return MyTimeUtils.getStringDate();
	}
}
