/*
 * Shows a shopping screen with four category tabs over a non-swiping pager of GoodsPager pages,
 * filled from a product-type request sent during init. The response's types array is indexed by
 * the Intent's state to pick one group of categories. The group's first four entries name the
 * tabs, and each gets its own GoodsPager built with that entry's id, state and mid. Tapping a tab
 * switches the page, restyles the tab row and drops a popup listing that category's subcategories.
 * Choosing a subcategory resets that page's data and reloads it with the subcategory id. The
 * chosen subcategory index of each tab is kept in subOnePos through subFourPos, so reopening the
 * popup restores it.
 */
package com.dalnotra.vegetables.activity.community;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.activity.MainActivity;
import com.dalnotra.vegetables.activity.home.SearchActivity;
import com.dalnotra.vegetables.bean.ProductType;
import com.dalnotra.vegetables.pager.BasePager;
import com.dalnotra.vegetables.pager.GoodsPager;
import com.dalnotra.vegetables.utils.LogUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetables.view.FlowLayout;
import com.dalnotra.vegetables.view.MyCheckBox;
import com.dalnotra.vegetables.view.NoScrollViewPager;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartShopActivity extends BaseActivity {
	/**
	 * Bound to layout views by xUtils' ViewInject, which matches each field to the given resource
	 * id.
	 */
	@ViewInject(R.id.tv_sub1)
	private TextView tv_sub1;
	@ViewInject(R.id.tv_sub2)
	private TextView tv_sub2;
	@ViewInject(R.id.tv_sub3)
	private TextView tv_sub3;
	@ViewInject(R.id.tv_sub4)
	private TextView tv_sub4;
	@ViewInject(R.id.ll_parent)
	private LinearLayout ll_parent;
	@ViewInject(R.id.vp_integral)
	private NoScrollViewPager vp_integral;
	@ViewInject(R.id.ll_indicator)
	private LinearLayout ll_indicator;
	private List<BasePager> mTabContents;
	// state 为 2 时是美食外卖
	private String mid;
	private int state;
	/**
	 * Filled with the group's category names in response order, and appended to on every
	 * successful load.
	 */
	private List<String> mDatas = new ArrayList<>();
	/**
	 * Selected subcategory index per tab, restored into the flow layout each time that tab's popup
	 * opens. The initial 0 selects the first entry.
	 */
	public int subOnePos = 0;
	public int subTwoPos = 0;
	public int subThreePos = 0;
	public int subFourPos = 0;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_start_shop);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setRightTop2(R.drawable.search_circle, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoActivity(SearchActivity.class, false);
			}
		});
		setRightTop3(R.drawable.shop_circle, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(StartShopActivity.this, MainActivity.class);
				intent.putExtra("page", 3);
				startActivity(intent);
			}
		});
		mid = getIntent().getStringExtra("mid");
		// Defaults to 3 when the extra is absent, so such a caller gets the fourth group in the
		// response and the 开始购物 title.
		state = getIntent().getIntExtra("state", 3);
		if (state == 2) {
			setTopTitle("美食外卖");
		} else {
			setTopTitle("开始购物");
		}
		getProductType();
	}

	private void getProductType() {
		// HttpUtils is given a 3000 ms timeout. Responses to this request are cached for
		// 1000*60*30 = 1,800,000 ms, which is 30 minutes.
		HttpUtils httpUtils = new HttpUtils(3000);
		httpUtils.configCurrentHttpCacheExpiry(1000 * 60 * 30);
		RequestParams params = new RequestParams();
		params.addBodyParameter("mode", "1");
		String url = "http://203.0.113.10:8080/prod/types";
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {
				// Any failure resends the same request at once, with no count or delay, so this
				// repeats until a success arrives.
				getProductType();

			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				String json = result.result;
				try {
					JSONObject jsonObject = new JSONObject(json);
					// An empty error field marks success. getString throws JSONException if the
					// key is absent, which lands in the catch below.
					if (TextUtils.isEmpty(jsonObject.getString("error"))) {
						JSONArray jsonArray = jsonObject.getJSONArray("types");
						// state picks the group; for example, state 2 takes the third inner array
						// of types.
						JSONArray group = jsonArray.getJSONArray(state);
						String groupJson = group.toString();

						LogUtils.e(getClass(), groupJson);
						productType = JSON.parseObject(groupJson, new TypeReference<List<ProductType>>() {
						});
						for (int i = 0; i < productType.size(); i++) {
							mDatas.add(productType.get(i).name);
						}
						// Needs at least four types in the group, because get(0) through get(3)
						// each need an entry. Any further entries get no tab.
						tv_sub1.setText(productType.get(0).name);
						tv_sub2.setText(productType.get(1).name);
						tv_sub3.setText(productType.get(2).name);
						tv_sub4.setText(productType.get(3).name);

						mTabContents = new ArrayList<BasePager>();
						mTabContents.add(new GoodsPager(StartShopActivity.this, productType.get(0).id, state, mid));
						((GoodsPager) mTabContents.get(0)).getCooking(productType.get(0).sub.get(0).id, 1);
						mTabContents.add(new GoodsPager(StartShopActivity.this, productType.get(1).id, state, mid));
						mTabContents.add(new GoodsPager(StartShopActivity.this, productType.get(2).id, state, mid));
						mTabContents.add(new GoodsPager(StartShopActivity.this, productType.get(3).id, state, mid));
						// The adapter reads mTabContents, so the list must be complete before the
						// adapter is set.
						vp_integral.setAdapter(new ExPagerAdatper());

					} else {
						ToastUtils.show(StartShopActivity.this, jsonObject.getString("error"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 给商品分类首添加全部
	 * 
	 * @param subs
	 */
	public void addSubFirst(List<ProductType.Sub> subs) {
		List<ProductType.Sub> data = null;
		if (subs == null) {
			data = new ArrayList<ProductType.Sub>();
		} else {
			data = subs;
		}
		// Sub is an inner class, so an enclosing ProductType instance is needed to construct it.
		ProductType.Sub all = new ProductType().new Sub();
		all.id = "-1";
		all.name = "全部";
		data.add(0, all);
	}

	// 初始数据
	private List<ProductType> productType;

	@OnClick({ R.id.tv_sub1, R.id.tv_sub2, R.id.tv_sub3, R.id.tv_sub4 })
	public void toClick(View v) {
		// Taps that come before the product types arrive are ignored, since productType is only
		// set by a successful response.
		if (productType != null) {
			switch (v.getId()) {
			case R.id.tv_sub1:
				changeTab(0);
				showCategory(productType.get(0).sub, 0);
				break;
			case R.id.tv_sub2:
				changeTab(1);
				showCategory(productType.get(1).sub, 1);
				break;
			case R.id.tv_sub3:
				changeTab(2);
				showCategory(productType.get(2).sub, 2);
				break;
			case R.id.tv_sub4:
				changeTab(3);
				showCategory(productType.get(3).sub, 3);
				break;
			default:
				break;
			}
		}
	}

	public void changeTab(int position) {
		// Passing false switches the page without the scroll animation; changeTabMenu then
		// restyles the tab row to match.
		vp_integral.setCurrentItem(position, false);
		changeTabMenu(position);
	}

	private PopupWindow popupWindow;
	private FlowLayout flowLayout;
	private View categoryView;

	public void showCategory(final List<ProductType.Sub> subs, final int position) {
		// The popup content and its FlowLayout are inflated once and reused. Each call empties the
		// layout and refills it with the given tab's subcategories.
		if (categoryView == null) {
			categoryView = View.inflate(this, R.layout.flow_layout, null);
			flowLayout = (FlowLayout) categoryView.findViewById(R.id.flow_layout);
		}
		if (flowLayout != null) {
			flowLayout.removeAllViews();
		}
		for (int i = 0; i < subs.size(); i++) {
			// Each check box gets its index i, which is the pos later passed to onChange and used
			// to look up subs.
			MyCheckBox textView = new MyCheckBox(this, i);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(10, 5, 10, 5);
			textView.setText(subs.get(i).name);
			flowLayout.addView(textView);

		}
		// The listener captures this call's subs and position, replacing the one left by any
		// earlier tab.
		flowLayout.setListener(new FlowLayout.OnCheckChangedListener() {

			@Override
			public void onChange(int pos) {
				LogUtils.e(getClass(), "onchange:" + pos);
				String tid = subs.get(pos).id;
				GoodsPager pager = (GoodsPager) mTabContents.get(position);
				if (pager.data != null) {
					// The page's existing list is cleared and its tid replaced before getCooking
					// requests the new subcategory with 1.
					pager.data.clear();
				}
				pager.tid = tid;
				pager.getCooking(tid, 1);

				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				switch (position) {
				case 0:
					subOnePos = pos;
					break;
				case 1:
					subTwoPos = pos;
					break;
				case 2:
					subThreePos = pos;
					break;
				case 3:
					subFourPos = pos;
					break;

				default:
					break;
				}
			}
		});
		// Restores this tab's last choice into the freshly rebuilt check boxes.
		switch (position) {
		case 0:
			flowLayout.setCurrentItem(subOnePos, false);
			break;
		case 1:
			flowLayout.setCurrentItem(subTwoPos, false);
			break;
		case 2:
			flowLayout.setCurrentItem(subThreePos, false);
			break;
		case 3:
			flowLayout.setCurrentItem(subFourPos, false);
			break;
		default:
			break;
		}
		// A new PopupWindow is built around the shared categoryView on every call. It is kept in a
		// field so that onChange can dismiss it.
		popupWindow = new PopupWindow(categoryView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(categoryView);
		// A background drawable is set so that, together with setOutsideTouchable, a touch outside
		// the popup dismisses it.
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setOutsideTouchable(true);
		// Drops the popup just below the tab indicator row, with no offset.
		popupWindow.showAsDropDown(ll_indicator, 0, 0);
	}

	public void changeTabMenu(int position) {
		// The selected tab gets the hd_03 background and white text, and the others get zc_07 and
		// gray. For example, position 2 highlights only tv_sub3.
		tv_sub1.setBackgroundResource(position == 0 ? R.drawable.hd_03 : R.drawable.zc_07);
		tv_sub1.setTextColor(position == 0 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.gray));
		tv_sub2.setBackgroundResource(position == 1 ? R.drawable.hd_03 : R.drawable.zc_07);
		tv_sub2.setTextColor(position == 1 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.gray));
		tv_sub3.setBackgroundResource(position == 2 ? R.drawable.hd_03 : R.drawable.zc_07);
		tv_sub3.setTextColor(position == 2 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.gray));
		tv_sub4.setBackgroundResource(position == 3 ? R.drawable.hd_03 : R.drawable.zc_07);
		tv_sub4.setTextColor(position == 3 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.gray));
	}

	class ExPagerAdatper extends PagerAdapter {

		@Override
		public int getCount() {
			// One page per GoodsPager; mTabContents is filled before this adapter is created.
			return mTabContents.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			// The pager's root view serves as both the page and its key. That is why
			// isViewFromObject compares identity and destroyItem removes the key object itself.
			container.addView(mTabContents.get(position).getRootView());
			return mTabContents.get(position).getRootView();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
