/*
 * Hosts the five main pages in a NoScrollViewPager that only the bottom tab row drives. init
 * builds the pager list in tab order, wires each tab child to showPage with its index, and opens
 * the page given by the "page" extra. The mine page is kept in its own field, because onResume
 * refreshes it and activity results are forwarded to it.
 */
package com.dalnotra.vegetables.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dalnotra.vegetables.adapter.PagesAdapter;
import com.dalnotra.vegetables.pager.BasePager;
import com.dalnotra.vegetables.pager.CartPager;
import com.dalnotra.vegetables.pager.HomePager;
import com.dalnotra.vegetables.pager.MinePager;
import com.dalnotra.vegetables.pager.RaisePager;
import com.dalnotra.vegetables.pager.StorePagerA;
import com.dalnotra.vegetables.view.NoScrollViewPager;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: pages 首页, 店铺, 众筹, 购物车, 我的 under the bottom tabs. The int extra "page" picks one.
 */
public class MainActivity extends BaseActivity {

	@ViewInject(R.id.vp_main)
	private NoScrollViewPager vp_main;
	@ViewInject(R.id.ll_tabs)
	private LinearLayout ll_tabs;
	private List<BasePager> pages = new ArrayList<BasePager>();
	/**
	 * Kept apart from pages so that onResume and onActivityResult can reach it directly.
	 */
	private MinePager minePager;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_main);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		// 首页
		pages.add(new HomePager(this));

		// 店铺
		pages.add(new StorePagerA(this, null, null));

		// 众筹
		pages.add(new RaisePager(this, 0));

		// 购物车
		pages.add(new CartPager(this));

		// 我的
		minePager = new MinePager(this);
		pages.add(minePager);
		// Pager order must match the order of the children in ll_tabs, because a tab's child index
		// is used as its page index.
		vp_main.setAdapter(new PagesAdapter(pages));
		for (int i = 0; i < ll_tabs.getChildCount(); i++) {
			// Fixed copy of i for this listener, since the anonymous class may only capture a
			// final value.
			final int page = i;
			ll_tabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPage(page);
				}
			});
		}
		// Defaults to 0, the home page; for example, an intent with page 3 opens the cart and
		// selects its tab.
		showPage(getIntent().getIntExtra("page", 0));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs every time the user returns to this screen, even when another page is showing.
		minePager.refresh();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to the mine page, whatever its request code.
		minePager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Jumps without animation, then marks only the matching tab child as selected; for example,
	 * page 2 selects the third child and deselects the rest.
	 */
	private void showPage(int page) {
		vp_main.setCurrentItem(page, false);
		for (int i = 0; i < ll_tabs.getChildCount(); i++) {
			ll_tabs.getChildAt(i).setSelected(i == page);
		}
	}
}
