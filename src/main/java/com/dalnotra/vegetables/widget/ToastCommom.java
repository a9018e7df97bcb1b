/*
 * A lazily created single instance whose ToastShow hands the context and text to ToastUtils.show;
 * it keeps no state of its own.
 */
package com.dalnotra.vegetables.widget;

import android.content.Context;

import com.dalnotra.vegetables.utils.ToastUtils;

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
		ToastUtils.show(context, text);
	}
}
