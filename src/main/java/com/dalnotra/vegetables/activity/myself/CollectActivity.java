/*
 * Favourites screen: one CollectPager per state string, all added before showTabs so each title
 * lines up with its pager.
 */
package com.dalnotra.vegetables.activity.myself;

import android.os.Bundle;

import com.dalnotra.vegetables.activity.TabsActivity;
import com.dalnotra.vegetables.pager.CollectPager;

import java.util.Arrays;

/**
 * 我的收藏: the user's favourite products, stores and crowdfunding items (CollectPager "0", "1", "2").
 */
public class CollectActivity extends TabsActivity {

	@Override
	public void init(Bundle savedInstanceState) {
		setTopTitle("我的收藏");
		// State "0" goes under 商品, "1" under 店铺 and "2" under 众筹.
		for (String state : new String[] {"0", "1", "2"}) {
			mTabContents.add(new CollectPager(this, state));
		}
		showTabs(Arrays.asList("商品", "店铺", "众筹"));
	}
}
