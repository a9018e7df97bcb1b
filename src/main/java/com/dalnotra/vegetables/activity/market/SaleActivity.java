/*
 * Coming-soon screen with four tabs: three SalePagers that differ only in the order string "0",
 * "1" or "2", then a StorePagerB, titled in that order.
 */
package com.dalnotra.vegetables.activity.market;

import android.os.Bundle;

import com.dalnotra.vegetables.activity.TabsActivity;
import com.dalnotra.vegetables.pager.SalePager;
import com.dalnotra.vegetables.pager.StorePagerB;

import java.util.Arrays;

/**
 * 即将开售: the products coming soon in three orders, and the stores that sell them.
 */
public class SaleActivity extends TabsActivity {

	@Override
	public void init(Bundle savedInstanceState) {
		setTopTitle("即将开售");
		// The loop order decides which title each pager gets: "0" is 全部, "1" is 最新, "2" is 销量.
		for (String order : new String[] {"0", "1", "2"}) {
			mTabContents.add(new SalePager(this, null, order, 0));
		}
		mTabContents.add(new StorePagerB(this, null, null));
		showTabs(Arrays.asList("全部", "最新", "销量", "商铺"));
	}
}
