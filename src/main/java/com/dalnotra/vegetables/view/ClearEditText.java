/*
 * An EditText whose only addition is a horizontal shake used to flag bad input.
 */
package com.dalnotra.vegetables.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

/**
 * 输入框，输入有误时可左右晃动提示
 */
public class ClearEditText extends EditText {

	public ClearEditText(Context context) {
		super(context);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 晃动动画：一秒内左右晃动5次
	 */
	public void setShakeAnimation() {
		TranslateAnimation animation = new TranslateAnimation(0, 10, 0, 0);
		// The cycle interpolator runs a sine over five cycles, so the 10 px end offset swings the
		// box between 10 px right and 10 px left five times in 1000 ms.
		animation.setInterpolator(new CycleInterpolator(5));
		animation.setDuration(1000);
		startAnimation(animation);
	}
}
