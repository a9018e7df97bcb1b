package com.dalnotra.vegetables.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示框（单例）
 */
public class ToastCommom {

	private static ToastCommom toastCommom;

	private ToastCommom() {
	}

	public static ToastCommom createToastConfig() {
		if (toastCommom == null) {
			toastCommom = new ToastCommom();
		}
		return toastCommom;
	}

	public void ToastShow(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
