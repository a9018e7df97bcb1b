/*
 * Advances pages on a timer by posting a Runnable to the view's own message queue; each run moves
 * one page forward, wrapping to 0, and then schedules the next run. Every schedule call first
 * removes any pending run, so changing auto or the interval never leaves two timers going.
 */
package com.dalnotra.vegetables.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的ViewPager：每隔cyclesTime毫秒翻到下一页，最后一页之后回到第0页
 */
public class LoopViewPager extends ViewPager {

	private boolean auto;
	private int cyclesTime = 3000;

	private final Runnable next = new Runnable() {

		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			// With one page or none there is nothing to cycle, but the timer keeps running.
			if (adapter != null && adapter.getCount() > 1) {
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
			}
			schedule();
		}
	};

	public LoopViewPager(Context context) {
		super(context);
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAuto(boolean auto) {
		this.auto = auto;
		schedule();
	}

	public void setCyclesTime(int cyclesTime) {
		this.cyclesTime = cyclesTime;
		schedule();
	}

	private void schedule() {
		removeCallbacks(next);
		// No window token means the view is not attached yet; onAttachedToWindow schedules the run
		// later.
		if (auto && getWindowToken() != null) {
			postDelayed(next, cyclesTime);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		schedule();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
