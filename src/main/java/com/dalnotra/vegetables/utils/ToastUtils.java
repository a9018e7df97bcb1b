/*
 * Shows a short toast; StoreProductPager uses it for errors and end-of-data notices.
 */
package com.dalnotra.vegetables.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 自定义吐丝工具集合
 * 
 */
public class ToastUtils {
	

	public static void show(Context context,String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}


}
