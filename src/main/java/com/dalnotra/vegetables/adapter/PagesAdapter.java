/*
 * Each BasePager owns one root view; instantiateItem adds it to the ViewPager and uses it as the
 * page key, and destroyItem takes it out again. A pager stays in the list while its page is off
 * screen, and its view is added back when the page returns.
 */
package com.dalnotra.vegetables.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dalnotra.vegetables.pager.BasePager;

import java.util.List;

/**
 * Shows the pagers' views as the pages of a ViewPager.
 */
public class PagesAdapter extends PagerAdapter {

	private List<? extends BasePager> pagers;

	public PagesAdapter(List<? extends BasePager> pagers) {
		this.pagers = pagers;
	}

	@Override
	public int getCount() {
		return pagers.size();
	}

	@Override
	public boolean isViewFromObject(View v, Object obj) {
		// A page key is the pager's root view itself, so identity is the test.
		return v == obj;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pagers.get(position).getRootView());
		return pagers.get(position).getRootView();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
