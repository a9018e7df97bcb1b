/*
 * A lazily created single instance that shows text as a long-duration Toast through the given
 * context; it holds no state, so every caller gets the same behaviour.
 */
package com.dalnotra.vegetables.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 长时间显示的提示框（单例），用于较长的提示
 */
public class ToastCommomBig {

	private static ToastCommomBig toastCommomBig;

	private ToastCommomBig() {
	}

	public static ToastCommomBig createToastConfig() {
		if (toastCommomBig == null) {
			toastCommomBig = new ToastCommomBig();
		}
		return toastCommomBig;
	}

	public void ToastShow(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
