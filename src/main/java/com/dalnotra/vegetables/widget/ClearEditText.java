/*
 * Offers the shaking input box under this package as well, adding nothing to it.
 */
package com.dalnotra.vegetables.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 同com.dalnotra.vegetables.view.ClearEditText
 */
public class ClearEditText extends com.dalnotra.vegetables.view.ClearEditText {

	public ClearEditText(Context context) {
		super(context);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
