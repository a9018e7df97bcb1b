package com.dalnotra.vegetables.activity.myself;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.adapter.MyBaseAdapter;
import com.dalnotra.vegetables.bean.BaseOrder;
import com.dalnotra.vegetables.bean.Product;
import com.dalnotra.vegetables.entity.OrderInfo;
import com.dalnotra.vegetables.pager.SameCityPager;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshBase;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshListView;
import com.dalnotra.vegetables.widget.ViewPagerIndicator;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的订单: one tab per order type (order/list, the type is the tab's index) and the same-city deliveries
 * (SameCityPager); the int extra "type" picks the tab shown first. An order opens its detail; every list
 * reloads when a detail opened from here answers.
 */
public class MyOrderActivity extends BaseActivity {

	private static final int ORDER_DETAIL = 141;

	private List<String> mDatas = Arrays.asList("全部", "待付款", "待发货", "待收货", "待评价", "同城配送");
	/** The order states of the tabs 1 to 4, in that order. */
	private List<String> states = Arrays.asList("1", "2", "5", "6");
	private List<View> pages = new ArrayList<View>();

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
		setTopTitle("我的订单");
		for (int type = 0; type < mDatas.size() - 1; type++) {
			pages.add(orderList(type + ""));
		}
		pages.add(new SameCityPager(this).getRootView());
		indicator.setTabItemTitles(mDatas);
		vp_integral.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View v, Object obj) {
				return v == obj;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		indicator.setViewPager(vp_integral, getIntent().getIntExtra("type", 0));
	}

	/** A list of the user's orders of one type, loaded on a pull down. */
	private View orderList(final String type) {
		View view = View.inflate(this, R.layout.orderlist_layout, null);
		final PullToRefreshListView lv_order = (PullToRefreshListView) view.findViewById(R.id.lv_order);
		final ListView list = lv_order.getRefreshableView();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
				NetUtils.getOrderList(GlobalParam.getUserId(MyOrderActivity.this), type, new NetUtils.OnNetWorkCallBack<OrderInfo>() {

					@Override
					public void onReturn(OrderInfo info) {
						lv_order.onPullDownRefreshComplete();
						if (TextUtils.isEmpty(info.error)) {
							list.setAdapter(new OrderAdapter(info.order));
						} else {
							ToastUtils.show(MyOrderActivity.this, info.error);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						lv_order.onPullDownRefreshComplete();
						ToastUtils.show(MyOrderActivity.this, "连接服务器失败");
					}
				});
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				lv_order.onPullUpRefreshComplete();
			}
		});
		return view;
	}

	/** An order detail (ORDER_DETAIL) or a same-city detail (142) that changed something answers with a code. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_CANCELED) {
			for (View page : pages) {
				((PullToRefreshListView) page.findViewById(R.id.lv_order)).firstRefresh();
			}
		}
	}

	/** An order row: its number, state, products and total. */
	class OrderAdapter extends MyBaseAdapter<BaseOrder> {

		OrderAdapter(List<BaseOrder> orders) {
			super(orders, MyOrderActivity.this);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.orderlist_item, null);
			}
			BaseOrder order = lists.get(position);
			StringBuilder names = new StringBuilder();
			for (Product product : order.prod) {
				names.append(product.name).append("  ");
			}
			int tab = states.indexOf(order.state) + 1;
			((TextView) convertView.findViewById(R.id.tv_order_num)).setText("订单号:" + order.serial);
			((TextView) convertView.findViewById(R.id.tv_status)).setText(tab == 0 ? "已关闭" : mDatas.get(tab));
			((TextView) convertView.findViewById(R.id.tv_orderdeatil)).setText(names + "共计" + order.num + "件商品  合计：" + order.total + "元");
			return convertView;
		}
	}
}
