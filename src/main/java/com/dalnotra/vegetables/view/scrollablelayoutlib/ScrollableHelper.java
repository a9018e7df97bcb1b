/*
 * Holds the page that currently owns the inner scrolling view and reports whether that view is at
 * its top; ScrollableLayout asks this before a downward drag may pull the header back.
 */
package com.dalnotra.vegetables.view.scrollablelayoutlib;

import android.view.View;

/**
 * 记录ScrollableLayout当前页面里的可滚动控件，判断它是否在顶部
 */
public class ScrollableHelper {

	public interface ScrollableContainer {
		View getScrollableView();
	}

	private ScrollableContainer container;

	public void setCurrentScrollableContainer(ScrollableContainer container) {
		this.container = container;
	}

	/**
	 * 当前可滚动控件已滚到顶部（或没有设置）
	 */
	public boolean isTop() {
		View view = container == null ? null : container.getScrollableView();
		// With no container or no view, the content counts as being at its top.
		return view == null || !view.canScrollVertically(-1);
	}
}
