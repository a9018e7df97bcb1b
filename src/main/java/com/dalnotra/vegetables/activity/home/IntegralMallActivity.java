package com.dalnotra.vegetables.activity.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.activity.market.SaleActivity;
import com.dalnotra.vegetables.pager.BasePager;
import com.dalnotra.vegetables.pager.CountPager;
import com.dalnotra.vegetables.pager.IntegralPager;
import com.dalnotra.vegetables.widget.ViewPagerIndicator;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 积分商城: the points goods as listed (virtual/list, paged) and by fewest points (prod/vlist), and
 * the way to the exchange history.
 */
public class IntegralMallActivity extends BaseActivity {

	private List<String> mDatas = Arrays.asList("全部", "积分最低");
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
		setTopTitle("积分商城");
		mTabContents.add(new IntegralPager(this, "0"));
		mTabContents.add(new CountPager(this, 3));
		indicator.setTabItemTitles(mDatas);
		vp_integral.setAdapter(new SaleActivity.TabsAdapter(mTabContents));
		indicator.setViewPager(vp_integral, 0);
		setRightBtn2("兑换记录", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (GlobalParam.isLogin(IntegralMallActivity.this, true)) {
					gotoActivity(IntegralHistoryActivity.class, false);
				}
			}
		});
	}
}
