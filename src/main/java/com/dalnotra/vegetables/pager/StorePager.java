/*
 * Shows a paged list of stores for a type and state, with pull-down to reload from the first page
 * and pull-up to append the next. The refresh listener, the network callback and the item click
 * handler share the page counter and the data list. The click handler reads the tapped store
 * straight out of data. Results are appended to data in place and the single adapter built around
 * it is notified, so list positions and data indexes stay in step.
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
import com.dalnotra.vegetables.activity.shop.StoreIndexActivity;
import com.dalnotra.vegetables.adapter.StoreListAdapter;
import com.dalnotra.vegetables.bean.Store;
import com.dalnotra.vegetables.bean.StoreListBean;
import com.dalnotra.vegetables.utils.MyTimeUtils;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshBase;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshListView;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class StorePager extends BasePager {
	private String tid;
	/**
	 * Pages appended so far. The next request asks for page + 1, for example 2 after one non-empty
	 * reply.
	 */
	private int page = 0; 
	StoreListAdapter adapter;
	@ViewInject(R.id.pgv)
	private PullToRefreshListView list_view;
	/**
	 * The list the adapter is built around; loads change it in place.
	 */
	List<Store> data = new ArrayList<Store>();

	public StorePager(Context context, String tid, String state) {
		super(context, state);
		this.tid = tid;
		// initListener uses list_view, which initView assigns, so the view must already be
		// inflated.
		initData();
		initListener();
	}

	private void initListener() {
		list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				list_view.setLastUpdatedLabel(MyTimeUtils.getStringDate());
				// Clearing data and resetting page before the request empties the list at once. It
				// also lets an empty reply mean no stores at all.
				page = 0;
				if (data != null) {
					data.clear();
					setOrNotifyAdapter();
				}
				getCooking(page + 1 + "");
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getCooking(page + 1 + "");
			}

		});
		list_view.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(context, StoreIndexActivity.class);
						Bundle bundle = new Bundle();
						// The position indexes data directly; this holds because the adapter shows
						// data in the same order.
						bundle.putSerializable("storeInfo", data.get(position));
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
	}

	@Override
	public View initView() {
		View view = View.inflate(context, R.layout.pager_store, null);
		list_view = (PullToRefreshListView) view.findViewById(R.id.list_view);
		return view;
	}

	@Override
	public void initData() {

	}

	private void getCooking(String index) {
		// state is not declared in this class but inherited from BasePager. index is the page
		// number as a string.
		NetUtils.getStoreList(state, tid, GlobalParam.getUserId(context), index, null,
				new NetUtils.OnNetWorkCallBack<StoreListBean>() {

					@Override
					public void onReturn(StoreListBean info) {
						list_view.onPullDownRefreshComplete();
						list_view.onPullUpRefreshComplete();
						if (TextUtils.isEmpty(info.error)) {
							if (info.store == null) {
								info.store = new ArrayList<Store>();
							}
							// An empty reply on the first page clears the list. On a later page it
							// only shows a "no more data" toast, and page stays where it was.
							if (info.store.isEmpty() && page == 0) {
								if (data != null) {
									data.clear();
								}
								setOrNotifyAdapter();
							} else if (info.store.isEmpty()) {
								ToastUtils.show(context, "没有更多数据了");
							} else {
								if (data == null) {
									data = new ArrayList<Store>();
								}

								data.addAll(info.store);
								// page advances only after stores were added, so a failed load
								// retries the same page on the next pull-up.
								page++;
								setOrNotifyAdapter();
							}
						} else {
							ToastUtils.show(context, info.error);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Both pull animations are closed on failure as well, and data and page
						// are left untouched.
						list_view.onPullDownRefreshComplete();
						list_view.onPullUpRefreshComplete();
						ToastUtils.show(context, "连接服务器失败");
					}
				});
	}

	/**
	 * The first call attaches an adapter around data; later calls only notify it, which relies on
	 * data being the same list object.
	 */
	protected void setOrNotifyAdapter() {
		if (adapter == null) {
			adapter = new StoreListAdapter(context, data);
			list_view.getRefreshableView().setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
}
