/*
 * Lists the signed-in user's orders in swipeable tabs: five filtered order lists followed by the
 * same-city delivery pager, with titles from mDatas in the same order the pagers are added. Each
 * OrderPager loads its list only on a pull down. It passes its type string to
 * NetUtils.getOrderList and replaces the adapter with the answer. Tapping a row starts
 * OrderDetailActivity for a result, and any returning code other than RESULT_CANCELED refreshes
 * every pager's lv_order list. OrderAdapter shares mDatas and states with the activity to turn an
 * order state into its tab title.
 */
package com.dalnotra.vegetables.activity.myself;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetables.activity.TabsActivity;
import com.dalnotra.vegetables.adapter.MyBaseAdapter;
import com.dalnotra.vegetables.bean.BaseOrder;
import com.dalnotra.vegetables.bean.Product;
import com.dalnotra.vegetables.entity.OrderInfo;
import com.dalnotra.vegetables.pager.BasePager;
import com.dalnotra.vegetables.pager.SameCityPager;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshBase;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshListView;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;

import java.util.Arrays;
import java.util.List;

/**
 * 我的订单: one tab per order type (order/list, the type is the tab's index) and the same-city deliveries
 * (SameCityPager); the int extra "type" picks the tab shown first. An order opens its detail; every list
 * reloads when a detail opened from here answers.
 */
public class MyOrderActivity extends TabsActivity {

	/**
	 * Request code for OrderDetailActivity; onActivityResult does not check it, so any returning
	 * screen with a non-cancelled code triggers the reload.
	 */
	private static final int ORDER_DETAIL = 141;

	/**
	 * Tab titles, indexed like mTabContents; the last title stays paired with the SameCityPager
	 * added after the loop, and OrderAdapter reuses entries 1 to 4 as status labels.
	 */
	private List<String> mDatas = Arrays.asList("全部", "待付款", "待发货", "待收货", "待评价", "同城配送");
	/** The order states of the tabs 1 to 4, in that order. */
	private List<String> states = Arrays.asList("1", "2", "5", "6");

	@Override
	public void init(Bundle savedInstanceState) {
		setTopTitle("我的订单");
		// Runs size minus one times, so types "0" to "4" each get an OrderPager and the sixth
		// title is left for SameCityPager.
		for (int type = 0; type < mDatas.size() - 1; type++) {
			mTabContents.add(new OrderPager(type + ""));
		}
		mTabContents.add(new SameCityPager(this));
		showTabs(mDatas);
		((ViewPager) findViewById(R.id.vp_integral)).setCurrentItem(getIntent().getIntExtra("type", 0));
	}

	/** An order detail (ORDER_DETAIL) or a same-city detail (142) that changed something answers with a code. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A plain back press gives RESULT_CANCELED and leaves every list as it is.
		if (resultCode != RESULT_CANCELED) {
			for (BasePager pager : mTabContents) {
				((PullToRefreshListView) pager.getRootView().findViewById(R.id.lv_order)).firstRefresh();
			}
		}
	}

	/** The user's orders of one type (the pager's state), loaded on a pull down. */
	class OrderPager extends BasePager {

		OrderPager(String type) {
			super(MyOrderActivity.this, type);
		}

		@Override
		public View initView() {
			View view = View.inflate(context, R.layout.orderlist_layout, null);
			final PullToRefreshListView lv_order = (PullToRefreshListView) view.findViewById(R.id.lv_order);
			final ListView list = lv_order.getRefreshableView();
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Rows hold BaseOrder items because OrderAdapter is built over the order list;
					// the whole order travels as a Serializable extra and its state separately as
					// "state".
					BaseOrder order = (BaseOrder) parent.getItemAtPosition(position);
					intent = new Intent(MyOrderActivity.this, OrderDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("orderDetail", order);
					intent.putExtras(bundle);
					intent.putExtra("state", order.state);
					startActivityForResult(intent, ORDER_DETAIL);
				}
			});
			lv_order.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					// state is the type string given to the constructor, so the 待发货 tab (index 2)
					// asks for type "2".
					NetUtils.getOrderList(GlobalParam.getUserId(context), state, new NetUtils.OnNetWorkCallBack<OrderInfo>() {

						@Override
						public void onReturn(OrderInfo info) {
							// Ends the refresh before looking at the answer, so the header stops
							// spinning on server errors too.
							lv_order.onPullDownRefreshComplete();
							if (TextUtils.isEmpty(info.error)) {
								// A new adapter on every load, so the fetched orders replace the
								// old rows rather than being appended.
								list.setAdapter(new OrderAdapter(info.order));
							} else {
								ToastUtils.show(context, info.error);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							lv_order.onPullDownRefreshComplete();
							ToastUtils.show(context, "连接服务器失败");
						}
					});
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					// There is no paging: a pull up completes at once so the footer does not stay
					// in its loading state.
					lv_order.onPullUpRefreshComplete();
				}
			});
			return view;
		}

		/**
		 * Nothing to preload; data arrives only through the refresh listener.
		 */
		@Override
		public void initData() {
		}
	}

	/** An order row: its number, state, products and total. */
	class OrderAdapter extends MyBaseAdapter<BaseOrder> {

		OrderAdapter(List<BaseOrder> orders) {
			super(orders, MyOrderActivity.this);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused, and all three texts are set below on every call so a reused row
			// never keeps another order's text.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.orderlist_item, null);
			}
			BaseOrder order = lists.get(position);
			// Each product name is followed by two spaces, so products A and B with num 2 and
			// total 12.5 read "A  B  共计2件商品  合计：12.5元".
			StringBuilder names = new StringBuilder();
			for (Product product : order.prod) {
				names.append(product.name).append("  ");
			}
			// Maps a state to its tab index: "5" sits at index 2, so tab is 3 and the label is
			// 待收货; a state not in states gives -1 + 1 = 0, shown as 已关闭 rather than 全部.
			int tab = states.indexOf(order.state) + 1;
			((TextView) convertView.findViewById(R.id.tv_order_num)).setText("订单号:" + order.serial);
			((TextView) convertView.findViewById(R.id.tv_status)).setText(tab == 0 ? "已关闭" : mDatas.get(tab));
			((TextView) convertView.findViewById(R.id.tv_orderdeatil)).setText(names + "共计" + order.num + "件商品  合计：" + order.total + "元");
			return convertView;
		}
	}
}
