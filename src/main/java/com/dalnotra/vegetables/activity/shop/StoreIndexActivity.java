/*
 * Shows one store's page: a header filled from the Store passed in the Intent, a photo button, a
 * collect toggle and four product tabs in a ViewPager. init must read the store first, because
 * every tab and the collect request use its id. Each tab is a StoreProductPager built with the
 * store id, a type string from "0" to "3" and the shared ScrollableLayout. ExPagerAdatper shows
 * each pager's root view, and the indicator takes its titles from mDatas, whose order matches the
 * tabs by index. Tapping collect sends a request and sets the label from the response.
 */
package com.dalnotra.vegetables.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetables.ImageLoaderCfg;
import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.activity.photo.ImagePagerActivity;
import com.dalnotra.vegetables.bean.IndexBean;
import com.dalnotra.vegetables.bean.Store;
import com.dalnotra.vegetables.pager.BasePager;
import com.dalnotra.vegetables.pager.StoreProductPager;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetables.view.scrollablelayoutlib.ScrollableLayout;
import com.dalnotra.vegetables.widget.ViewPagerIndicator;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StoreIndexActivity extends BaseActivity {
	@ViewInject(R.id.ll_collect)
	private LinearLayout ll_collect;
	/**
	 * The store from the "storeInfo" extra; set in init and read by the photo listener and by
	 * collect.
	 */
	private Store info;
	@ViewInject(R.id.tv_collect)
	TextView tv_collect;
	@ViewInject(R.id.scroll_layout)
	private ScrollableLayout scroll_layout;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_store_index);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the tab, title and store references once the screen is destroyed.
		mTabContents = null;
		mDatas = null;
		info = null;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		info = (Store) getIntent().getExtras().getSerializable("storeInfo");
		tv_nearby_name.setText(info.name);
		tv_star_level.setText(info.star + "");
		tv_favorite.setText(info.collect + "人已收藏");
		// An issave of "0" shows the not-collected label; any other value shows the collected one.
		if (info.issave.equals("0")) {
			tv_collect.setText("收藏");
		} else {
			tv_collect.setText("已收藏");
		}
		if (!TextUtils.isEmpty(info.cover)) {
			ImageLoader.getInstance().displayImage(info.cover, iv_image,
					ImageLoaderCfg.fade_options);
		}
		tv_main.setText(info.main);
		llPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the image pager only when the store has images; a null or empty list gives
				// a toast instead.
				if (info.imgs != null && !info.imgs.isEmpty()) {
					Intent intent = new Intent(StoreIndexActivity.this,
							ImagePagerActivity.class);
					intent.putExtra("image_index", 1);
					intent.putExtra("image_index", 1);
					// imgs must be an ArrayList at runtime for this cast to succeed.
					intent.putStringArrayListExtra("image_urls",
							(ArrayList<String>) info.imgs);
					startActivity(intent);
				} else {
					ToastUtils.show(StoreIndexActivity.this, "没有图片");
				}
			}
		});
		// Four tabs, one per title in mDatas; the type strings "0" to "3" line up with the titles
		// by position, so adding a title needs a matching pager here.
		mTabContents = new ArrayList<BasePager>();
		mTabContents.add(new StoreProductPager(this, info.id, "0", scroll_layout));
		mTabContents.add(new StoreProductPager(this, info.id, "1", scroll_layout));
		mTabContents.add(new StoreProductPager(this, info.id, "2", scroll_layout));
		mTabContents.add(new StoreProductPager(this, info.id, "3", scroll_layout));
		// mDatas is set by its field initializer before init runs, so the titles already exist at
		// this point.
		indicator.setTabItemTitles(mDatas);
		vp_integral.setAdapter(new ExPagerAdatper());
		// Binds the indicator to the pager with the first tab selected.
		indicator.setViewPager(vp_integral, 0);
	}

	class ExPagerAdatper extends PagerAdapter {

		@Override
		public int getCount() {
			return mTabContents.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the root view itself as the page key, so an identity
			// comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each pager keeps one root view. destroyItem removes it from the container, so it can
			// be added again when the page comes back.
			container.addView(mTabContents.get(position).getRootView());
			return mTabContents.get(position).getRootView();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	private List<BasePager> mTabContents;
	private List<String> mDatas = Arrays.asList("全部", "最新", "销量", "价格");
	@ViewInject(R.id.vp_integral)
	private ViewPager vp_integral;
	@ViewInject(R.id.in_integral)
	private ViewPagerIndicator indicator;
	@ViewInject(R.id.iv_image)
	ImageView iv_image;
	@ViewInject(R.id.tv_nearby_name)
	TextView tv_nearby_name;
	@ViewInject(R.id.llPhoto)
	LinearLayout llPhoto;
	@ViewInject(R.id.tv_status)
	TextView tv_status;
	@ViewInject(R.id.tv_star_level)
	TextView tv_star_level;
	@ViewInject(R.id.tv_favorite)
	TextView tv_favorite;
	@ViewInject(R.id.tv_main)
	TextView tv_main;

	@OnClick({ R.id.ll_collect })
	public void toClick(View view) {
		switch (view.getId()) {
		case R.id.ll_collect:
			collect();
			break;
		}
	}

	/**
	 * Does nothing unless the user is logged in. Sends the user id, the type "1" and the store id,
	 * and shows a loading dialog until either callback runs.
	 */
	private void collect() {
		if (GlobalParam.isLogin(this)) {
			loadingDialog.show();
			NetUtils.collect(GlobalParam.getUserId(this), "1", info.id,
					new NetUtils.OnNetWorkCallBack<IndexBean>() {
						@Override
						public void onReturn(IndexBean info) {
							loadingDialog.dismiss();
							if (TextUtils.isEmpty(info.error)) {
								// The label follows the response's tf value, "1" meaning
								// collected, rather than the previous label text.
								if (info.tf.equals("1")) {
									tv_collect.setText("已收藏");
								} else {
									tv_collect.setText("收藏");
								}
							} else {
								ToastUtils.show(StoreIndexActivity.this,
										info.error);
							}
						}

						@Override
						public void onFailure(HttpException exception,
								String message) {
							// The dialog is dismissed on failure as well as on success, so it
							// never stays up after a request ends.
							loadingDialog.dismiss();
							ToastUtils.show(StoreIndexActivity.this,
									"连接服务器失败");
						}
					});
		}
	}
}
