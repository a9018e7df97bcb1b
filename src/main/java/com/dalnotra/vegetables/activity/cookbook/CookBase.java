/*
 * Lets the recipe-publishing screens implement setCookLayout and initCook instead of setLayout and
 * init. BaseActivity's order still holds: the layout is set before injection, and initCook runs
 * after it.
 */
package com.dalnotra.vegetables.activity.cookbook;

import android.os.Bundle;

import com.dalnotra.vegetables.activity.BaseActivity;

/**
 * Base of the recipe-publishing screens: setLayout and init hand on to setCookLayout and initCook.
 */
public abstract class CookBase extends BaseActivity {

	@Override
	public void setLayout() {
		setCookLayout();
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initCook(savedInstanceState);
	}

	public abstract void setCookLayout();

	public abstract void initCook(Bundle savedInstanceState);
}
