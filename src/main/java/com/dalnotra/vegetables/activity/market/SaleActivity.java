package com.dalnotra.vegetables.activity.market;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.pager.BasePager;
import com.dalnotra.vegetables.pager.SalePager;
import com.dalnotra.vegetables.pager.StorePagerB;
import com.dalnotra.vegetables.widget.ViewPagerIndicator;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 即将开售: the products coming soon in three orders, and the stores that sell them.
 */
public class SaleActivity extends BaseActivity {

	private List<String> mDatas = Arrays.asList("全部", "最新", "销量", "商铺");
	private List<BasePager> mTabContents = new ArrayList<BasePager>();

	@ViewInject(R.id.vp_integral)
	private ViewPager vp_integral;
	@ViewInject(R.id.in_integral)
	private ViewPagerIndicator indicator;

	@Override
	public void setLayout() {
		setContentView(R.layout.shopping_malllayout);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setTopTitle("即将开售");
		for (String order : new String[] {"0", "1", "2"}) {
			mTabContents.add(new SalePager(this, null, order, 0));
		}
		mTabContents.add(new StorePagerB(this, null, null));
		indicator.setTabItemTitles(mDatas);
		vp_integral.setAdapter(new TabsAdapter(mTabContents));
		indicator.setViewPager(vp_integral, 0);
	}

	/** The pages of a host's tabs, one pager each. */
	public static class TabsAdapter extends PagerAdapter {
		private List<BasePager> pagers;

		public TabsAdapter(List<BasePager> pagers) {
			this.pagers = pagers;
		}

		@Override
		public int getCount() {
			return pagers.size();
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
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
}
