/*
 * Subclasses MyListView only to give it another type name; both constructors pass straight through
 * to the parent.
 */
package com.dalnotra.vegetables.view;

import android.content.Context;
import android.util.AttributeSet;

import com.leaf.library.widget.MyListView;

/**
 * 全部展开、自身不滚动的ListView，用于ScrollView中 (the same thing as MyListView)
 */
public class NoScrollListView extends MyListView {

	public NoScrollListView(Context context) {
		super(context);
	}

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
