/*
 * Recipe list screen. It mounts a CookBookPager's root view in fl_cookbook and puts two text
 * buttons in the title bar: 搜索 opens SearchCookActivity and 发布 opens PublishCookAct. Both keep
 * this screen open beneath them.
 */
package com.dalnotra.vegetables.activity.cookbook;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.pager.CookBookPager;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 菜谱: the recipe list (CookBookPager), with 搜索 (SearchCookActivity) and 发布 (PublishCookAct).
 */
public class CookBookAct extends BaseActivity {

	@ViewInject(R.id.fl_cookbook)
	private FrameLayout fl_cookbook;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_cook_book);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setTopTitle("菜谱");
		// Only the pager's root view is kept; no reference to the pager itself is stored.
		fl_cookbook.addView(new CookBookPager(this).getRootView());
		setRightBtn2("搜索", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoActivity(SearchCookActivity.class, false);
			}
		});
		setRightBtn("发布", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoActivity(PublishCookAct.class, false);
			}
		});
	}
}
