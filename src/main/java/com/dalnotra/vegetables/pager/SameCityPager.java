/*
 * Lists the user's delivery orders in a pull-to-refresh list. Pull-down fetches the whole list
 * from the driver order service, and pull-up only ends its animation, since nothing is paged. Each
 * successful reply builds a new adapter over the returned orders and attaches it. Tapping a row
 * opens that order's detail screen for a result.
 */
package com.dalnotra.vegetables.pager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetables.activity.myself.MyOrderActivity;
import com.dalnotra.vegetables.activity.myself.SameCityDetailActivity;
import com.dalnotra.vegetables.adapter.SameCityAdapter;
import com.dalnotra.vegetables.bean.DriverOrderBean;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshBase;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshListView;
import com.dalnotra.vegetables.wheelview.DensityUtil;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;

/**
 * 订单
 * 
 */
public class SameCityPager extends BasePager {
	@ViewInject(R.id.pgv)
	public PullToRefreshListView sc_list;
	private SameCityAdapter adapter;

	public SameCityPager(Context context) {
		super(context);
	}

	@Override
	public View initView(){
		View view = View.inflate(context, R.layout.orderlist_layout, null);
		sc_list = (PullToRefreshListView) view.findViewById(R.id.lv_order);
		// Listeners are set here, right after the list view is found, because initData works on
		// sc_list.
		initData();
		return view;
	}

	@Override
	public void initData() {
		sc_list.getRefreshableView().setVerticalScrollBarEnabled(false);
		// setDivider resets the divider height from the drawable, so the 10 dp height has to be
		// set after it.
		sc_list.getRefreshableView().setDivider(null);
		sc_list.getRefreshableView().setDividerHeight(
				DensityUtil.dip2px(context, 10));
		sc_list.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The context must be a MyOrderActivity, because the detail screen is started for
				// a result (request code 142) through it; any other host fails on the cast.
				Intent sameCityDetailIntent = new Intent(context, SameCityDetailActivity.class);
				Bundle bundle = new Bundle();
				// The tapped order is read from the adapter and passed as a Serializable under
				// "driverOrderInfo".
				bundle.putSerializable("driverOrderInfo", (Serializable)adapter.getItem(position));
				sameCityDetailIntent.putExtras(bundle);
				((MyOrderActivity)context).startActivityForResult(sameCityDetailIntent, 142);
			}
		});
		sc_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getDriverList();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up loads nothing. It only closes the footer so the list does not stay in
				// the loading state.
				sc_list.onPullUpRefreshComplete();
			}
		});
	}

	private void getDriverList() {
		NetUtils.getDriverOrderList(GlobalParam.getUserId(context),new NetUtils.OnNetWorkCallBack<DriverOrderBean>() {

			@Override
			public void onReturn(DriverOrderBean info) {
				sc_list.onPullDownRefreshComplete();
				if (TextUtils.isEmpty(info.error)) {
					 // The adapter is replaced on every successful reply, so a refresh swaps in
					 // the new order list instead of adding to it. On an error reply the old list
					 // stays.
					 adapter = new SameCityAdapter(info.cour, context);
					 sc_list.getRefreshableView().setAdapter(adapter);
				}else{
					ToastUtils.show(context, info.error);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed request also closes the header, so the list is never left spinning.
				sc_list.onPullDownRefreshComplete();
				ToastUtils.show(context, "连接服务器失败");
			}
		});
	}
}
