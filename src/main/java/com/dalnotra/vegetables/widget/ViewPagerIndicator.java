/*
 * Builds one equal-width, centered TextView tab per title and ties the tabs to a ViewPager. A tap
 * moves the pager to that tab's position, and every page change recolors the tabs so only the
 * current one is main_green. Call setTabItemTitles before setViewPager, since the first highlight
 * only recolors tabs that already exist.
 */
package com.dalnotra.vegetables.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnotra.vegetabless.R;

import java.util.List;

/**
 * ViewPager的标签栏：每个标题一个标签，点击切换页面，当前页的标签显示为绿色
 */
public class ViewPagerIndicator extends LinearLayout {

	private ViewPager viewPager;

	public ViewPagerIndicator(Context context) {
		super(context);
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTabItemTitles(List<String> titles) {
		removeAllViews();
		for (int i = 0; i < titles.size(); i++) {
			// The anonymous listener needs a final value, so each tab keeps its own index; the
			// third tab always selects page 2.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(titles.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(getResources().getColor(R.color.black));
			tab.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (viewPager != null) {
						viewPager.setCurrentItem(position);
					}
				}
			});
			// Width 0 with weight 1 shares the bar equally; with three titles each tab gets a
			// third.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}

	public void setViewPager(ViewPager viewPager, int pos) {
		this.viewPager = viewPager;
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				highlight(position);
			}
		});
		viewPager.setCurrentItem(pos);
		highlight(pos);
	}

	/**
	 * Child index is matched to page position, so tab order must follow page order; tabs rebuilt
	 * later stay black until the next page change.
	 */
	private void highlight(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(getResources().getColor(i == position ? R.color.main_green : R.color.black));
		}
	}
}
