/*
 * Shows a four-tab swipeable list for one goods category, chosen by the "id" and "type" extras of
 * the launching intent. init builds one pager per tab title and gives the titles to the indicator.
 * It then wraps the pagers in an adapter that serves each pager's root view, and links the
 * indicator to the ViewPager starting at tab 0.
 */
package com.dalnotra.vegetables.activity.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.activity.MainActivity;
import com.dalnotra.vegetables.pager.AllPager;
import com.dalnotra.vegetables.pager.BasePager;
import com.dalnotra.vegetables.pager.StorePager;
import com.dalnotra.vegetables.widget.ViewPagerIndicator;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 商品类型商城列表
 * */
public class GoodsItemActivity extends BaseActivity {
	
	/**
	 * Tab titles match the pagers in mTabContents by index, so both lists must keep the same order
	 * and the same length of four.
	 */
	private List<String> mDatas = Arrays.asList("全部","最新","销量","商铺");
	private List<BasePager> mTabContents;
	private String id;
	private int type;
	
	@ViewInject(R.id.vp_integral)
	private ViewPager vp_integral;
	@ViewInject(R.id.in_integral)
	private ViewPagerIndicator indicator;
	@Override
	public void setLayout() {
		setContentView(R.layout.shopping_malllayout);
		
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDatas=null;
		mTabContents=null;
		
	}
	@Override
	public void init(Bundle savedInstanceState) {
		
		// A missing or failing title leaves the default header; the exception is swallowed so the
		// list still loads.
		try{
			String title=getIntent().getStringExtra("title");
			setTopTitle(title);
			
		}catch (Exception e) {
		}
		id = getIntent().getStringExtra("id");
		type = getIntent().getIntExtra("type", 0);
		mTabContents = new ArrayList<BasePager>();
		// The three AllPager tabs differ only by their third argument, "0", "1" and "2", and line
		// up with the first three titles.
		mTabContents.add(new AllPager(this,id,"0",type));
		mTabContents.add(new AllPager(this,id,"1",type));
		mTabContents.add(new AllPager(this,id,"2",type));
		mTabContents.add(new StorePager(this, id, type+""));
		
		indicator.setTabItemTitles(mDatas);
		vp_integral.setAdapter(new ExPagerAdatper());
		indicator.setViewPager(vp_integral, 0);
		// The top-right icon opens MainActivity with the extra "page" set to 3; which screen that
		// selects is decided by MainActivity.
		setRightTop2(R.drawable.shop_circle, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent=new Intent(GoodsItemActivity.this, MainActivity.class);
				intent.putExtra("page", 3);
				startActivity(intent);
			}
		});
	}
	
	class ExPagerAdatper extends PagerAdapter{
		
		@Override
		public int getCount() {
			return mTabContents.size();
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			return v == obj;
		}
		
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			
			// The pager's root view is both added to the container and returned as the page key,
			// which is why isViewFromObject can compare by identity and destroyItem can cast the
			// key back to a View.
			container.addView(mTabContents.get(position).getRootView());
			return mTabContents.get(position).getRootView();
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		
	}

}
