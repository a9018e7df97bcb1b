/*
 * Lays children out from left to right and starts a new row when the next child would pass the
 * right padding, with a fixed gap between items and between rows. Measuring and placing share the
 * same pass, layoutChildren, so the height reported in onMeasure always matches the positions set
 * in onLayout. Children marked GONE take no space.
 */
package com.dalnotra.vegetables.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子控件从左到右排列，一行放不下时换行
 */
public class FlowLayout extends ViewGroup {

	public interface OnCheckChangedListener {
		void onChange(int pos);
	}

	/** 子控件（MyCheckBox）选中时回调 */
	OnCheckChangedListener listener;
	/** 子控件之间的间距 */
	private int space;

	public FlowLayout(Context context) {
		this(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 8 dp in pixels, for example 16 px at density 2.
		space = (int) (8 * getResources().getDisplayMetrics().density);
	}

	public void setListener(OnCheckChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * 选中第index个子控件（子控件须为MyCheckBox）
	 */
	public void setCurrentItem(int index, boolean needCallback) {
		// Out-of-range indexes are ignored silently.
		if (index >= 0 && index < getChildCount()) {
			((MyCheckBox) getChildAt(index)).setChecked(true, needCallback);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Children are measured with this view's own specs, so each child may be as wide as the
		// whole layout.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		// The width is taken as given; the height is the total of the rows, limited by resolveSize
		// to what the parent allows.
		setMeasuredDimension(width, resolveSize(layoutChildren(width, false), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutChildren(r - l, true);
	}

	/**
	 * 按行排列子控件，返回所需高度；layout为true时同时摆放
	 */
	private int layoutChildren(int width, boolean layout) {
		int right = width - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// The x > left padding check keeps a child wider than the row on the current row
			// instead of leaving an empty row first. For example, with right at 300, x at 250 and
			// a child 80 wide, the child wraps.
			if (x > getPaddingLeft() && x + w > right) {
				x = getPaddingLeft();
				y += rowHeight + space;
				rowHeight = 0;
			}
			if (layout) {
				child.layout(x, y, x + w, y + h);
			}
			// The gap follows every child, but the wrap check tests only x + w, so a row's
			// trailing gap never forces a wrap.
			x += w + space;
			rowHeight = Math.max(rowHeight, h);
		}
		// Adds the last row's height and the bottom padding; with no visible children this is just
		// the vertical padding.
		return y + rowHeight + getPaddingBottom();
	}
}
