/*
 * Passes dp-to-pixel conversion to VegetableUtils, so both round the same way.
 */
package com.dalnotra.vegetables.wheelview;

import android.content.Context;

import com.dalnotra.vegetables.utils.VegetableUtils;

public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		return VegetableUtils.dip2px(context, dpValue);
	}
}
