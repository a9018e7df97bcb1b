/*
 * Template for every screen: onCreate calls setLayout, injects the @ViewInject fields and @OnClick
 * handlers, creates the loading dialog, then calls init. Subclasses may therefore use injected
 * views and loadingDialog inside init, but not inside setLayout. Helpers fill the shared title bar
 * by view id, and gotoActivity and goback move between screens.
 */
package com.dalnotra.vegetables.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotra.vegetables.view.ShapeLoadingDialog;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.ViewUtils;

/**
 * Base of every screen: setLayout, then the annotated views are injected, then init.
 * Layouts include @layout/title_bar for the shared title bar.
 */
public abstract class BaseActivity extends FragmentActivity {

	protected ShapeLoadingDialog loadingDialog;
	/**
	 * Scratch Intent that subclasses may reuse when building requests; this class never sets it.
	 */
	protected Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before inject, because injection finds the annotated views in the content view
		// set here.
		setLayout();
		ViewUtils.inject(this);
		loadingDialog = new ShapeLoadingDialog(this);
		init(savedInstanceState);
	}

	public abstract void setLayout();

	public abstract void init(Bundle savedInstanceState);

	/**
	 * Requires the layout to contain tv_title; without it findViewById returns null and this call
	 * throws.
	 */
	public void setTopTitle(String title) {
		((TextView) findViewById(R.id.tv_title)).setText(title);
	}

	public void setRightTop2(int resId, View.OnClickListener listener) {
		showRightIcon(R.id.iv_right2, resId, listener);
	}

	public void setRightTop3(int resId, View.OnClickListener listener) {
		showRightIcon(R.id.iv_right3, resId, listener);
	}

	public void setRightBtn(String text, View.OnClickListener listener) {
		showRightText(R.id.tv_right_btn, text, listener);
	}

	public void setRightBtn2(String text, View.OnClickListener listener) {
		showRightText(R.id.tv_right_btn2, text, listener);
	}

	/**
	 * Fills one right-hand icon slot and makes it visible; calling it again replaces the image and
	 * the listener.
	 */
	private void showRightIcon(int id, int resId, View.OnClickListener listener) {
		ImageView icon = (ImageView) findViewById(id);
		icon.setImageResource(resId);
		icon.setOnClickListener(listener);
		icon.setVisibility(View.VISIBLE);
	}

	private void showRightText(int id, String text, View.OnClickListener listener) {
		TextView button = (TextView) findViewById(id);
		button.setText(text);
		button.setOnClickListener(listener);
		button.setVisibility(View.VISIBLE);
	}

	/**
	 * Opens the screen; with finish true this one closes too.
	 */
	public void gotoActivity(Class<?> cls, boolean finish) {
		// The new screen starts before this one finishes, so the current activity stays on the
		// back stack only when finish is false.
		startActivity(new Intent(this, cls));
		if (finish) {
			finish();
		}
	}

	/**
	 * The title bar's back arrow.
	 */
	public void goback(View view) {
		finish();
	}
}
