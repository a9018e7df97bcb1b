/*
 * Base for screens with titled tabs over swipeable pages. A subclass fills mTabContents in init
 * and then calls showTabs with titles in the same order, which binds the pager and the indicator.
 * setLayout is fixed here, so every such screen shares one layout.
 */
package com.dalnotra.vegetables.activity;

import android.support.v4.view.ViewPager;

import com.dalnotra.vegetables.adapter.PagesAdapter;
import com.dalnotra.vegetables.pager.BasePager;
import com.dalnotra.vegetables.widget.ViewPagerIndicator;
import com.dalnotra.vegetabless.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab host: the pagers in mTabContents under their titles (ViewPagerIndicator + ViewPager).
 */
public abstract class TabsActivity extends BaseActivity {

	/**
	 * Must be filled before showTabs, because the adapter is built from this list at that moment.
	 */
	protected List<BasePager> mTabContents = new ArrayList<BasePager>();

	@Override
	public void setLayout() {
		setContentView(R.layout.shopping_malllayout);
	}

	/** Shows the pagers, titled by index, from the first. */
	protected void showTabs(List<String> titles) {
		ViewPager vp_integral = (ViewPager) findViewById(R.id.vp_integral);
		ViewPagerIndicator indicator = (ViewPagerIndicator) findViewById(R.id.in_integral);
		// Titles are paired with pages by position, so titles[i] labels mTabContents[i].
		indicator.setTabItemTitles(titles);
		vp_integral.setAdapter(new PagesAdapter(mTabContents));
		indicator.setViewPager(vp_integral, 0);
	}
}
