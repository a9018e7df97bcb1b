/*
 * Scrolls itself, not its children, between 0 and the first child's height, so the header slides
 * off the top. The children are measured one header taller, so the content fills the view once the
 * header is gone. Touches are intercepted only when a drag can move the layout: upward while the
 * header is still partly showing, or downward while it is partly hidden and the inner view is at
 * its top.
 */
package com.dalnotra.vegetables.view.scrollablelayoutlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 竖直布局，第一个子控件是头部：上滑时先把头部滑出，再由内部的列表滚动；
 * 下滑时内部列表到顶后头部再滑回来。
 */
public class ScrollableLayout extends LinearLayout {

	private ScrollableHelper helper = new ScrollableHelper();
	/** 头部高度，即最大滚动距离 */
	private int maxY;
	private float lastY;
	private int touchSlop;
	private boolean dragging;

	public ScrollableLayout(Context context) {
		this(context, null);
	}

	public ScrollableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public ScrollableHelper getHelper() {
		return helper;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// An UNSPECIFIED height, as inside another scrolling parent, keeps the first measurement.
		if (getChildCount() > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			// 内容区占满整个高度，头部滑出后正好填满
			maxY = getChildAt(0).getMeasuredHeight();
			// For example, with a parent of 800 px and a header of 200 px, the children get 1000
			// px, and scrolling 200 px shows exactly the 800 px below the header.
			super.onMeasure(widthMeasureSpec,
					MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - lastY;
			// && binds tighter than ||, so these are two separate cases: an upward drag while not
			// fully scrolled, or a downward drag while scrolled and the content is at its top.
			if (dy < -touchSlop && getScrollY() < maxY || dy > touchSlop && getScrollY() > 0 && helper.isTop()) {
				dragging = true;
				// Resetting lastY here means the slop distance produces no jump on the first move.
				lastY = ev.getY();
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			int y = getScrollY() - (int) (ev.getY() - lastY);
			// Clamped to 0..maxY, so the header never overshoots in either direction.
			scrollTo(0, Math.max(0, Math.min(maxY, y)));
			lastY = ev.getY();
			return true;
		default:
			dragging = false;
			return true;
		}
	}
}
