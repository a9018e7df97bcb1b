/*
 * A centred TextView used as an empty-state hint: noContent shows it, loadComplete hides it, and
 * setNoContentTxt sets its text.
 */
package com.dalnotra.vegetables.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 加载/无内容提示：noContent()显示提示文字，loadComplete()隐藏
 */
public class LoadingView extends TextView {

	public LoadingView(Context context) {
		this(context, null);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void noContent() {
		setVisibility(VISIBLE);
	}

	public void setNoContentTxt(String txt) {
		setText(txt);
	}

	public void loadComplete() {
		// GONE rather than INVISIBLE, so the hint takes no space once loading ends.
		setVisibility(GONE);
	}
}
