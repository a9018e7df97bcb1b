/*
 * Points shop with two tabs, both added before showTabs: an IntegralPager built with "0" and a
 * CountPager built with 3, titled 全部 and 积分最低. The title-bar button opens IntegralHistoryActivity,
 * but only for a logged-in user.
 */
package com.dalnotra.vegetables.activity.home;

import android.os.Bundle;
import android.view.View;

import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetables.activity.TabsActivity;
import com.dalnotra.vegetables.pager.CountPager;
import com.dalnotra.vegetables.pager.IntegralPager;

import java.util.Arrays;

/**
 * 积分商城: the points goods as listed (virtual/list, paged) and by fewest points (prod/vlist), and
 * the way to the exchange history.
 */
public class IntegralMallActivity extends TabsActivity {

	@Override
	public void init(Bundle savedInstanceState) {
		setTopTitle("积分商城");
		mTabContents.add(new IntegralPager(this, "0"));
		mTabContents.add(new CountPager(this, 3));
		showTabs(Arrays.asList("全部", "积分最低"));
		setRightBtn2("兑换记录", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked when the button is tapped, not at startup, so the shop itself stays open
				// without a login.
				if (GlobalParam.isLogin(IntegralMallActivity.this, true)) {
					gotoActivity(IntegralHistoryActivity.class, false);
				}
			}
		});
	}
}
