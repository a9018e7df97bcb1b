/*
 * Lists raise items for a given state in a pull-to-refresh list, loading pages through
 * NetUtils.raiseList. data stays null until the first non-empty page, whose own list is adopted;
 * later pages are appended to it and page advances. Pull-down resets page and clears data in
 * place, and pull-up asks for the next page. Tapping a row opens RaiseDetailActivity with the
 * item's id and name, but only when GlobalParam.isLogin passes.
 */
package com.dalnotra.vegetables.pager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetables.activity.raise.RaiseDetailActivity;
import com.dalnotra.vegetables.adapter.RaiseAdapter;
import com.dalnotra.vegetables.bean.RaiseListBean;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshBase;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshListView;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

public class RaisePager extends BasePager {

	private PullToRefreshListView plv;
	private int page = 0;
	private RaiseAdapter adapter;
	
	/**
	 * Null until the first non-empty page arrives; after that it is the very list the adapter
	 * reads.
	 */
	List<RaiseListBean.Raise> data;
	
	private int state;
	public RaisePager(Context context,int state) {
		super(context);
		this.state = state;
		initData();
		initListener();
	}

	private void initListener() {
		//支持上拉和下拉
		plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				//让页数变为0，数据的集合清空
				page = 0;
				if (data != null) {
					// Cleared in place so the adapter keeps working on the same list, and told at once.
					data.clear();
					setOrNotifyAdapter();
				}
				getRaiseList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getRaiseList();
			}
		});
	}

	@Override
	public View initView() {
		View view = View.inflate(context, R.layout.pager_raise, null);
		plv = (PullToRefreshListView) view.findViewById(R.id.plv);
		
		//支持上拉
		plv.setPullLoadEnabled(true);
		//支持下拉
		plv.setPullRefreshEnabled(true);
		//不要分隔线
		plv.getRefreshableView().setDivider(null);
		//不要滚动条
		plv.getRefreshableView().setVerticalScrollBarEnabled(false);
		//设置ListView的选择背景为透明
		plv.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
		plv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// When the login check fails, nothing is opened.
				if (GlobalParam.isLogin(context, true)) {
					String prodId =data.get(position).id;
					Intent intent = new Intent(context,RaiseDetailActivity.class);
					intent.putExtra("id",prodId);
					intent.putExtra("name",data.get(position).name);
					context.startActivity(intent);
				}
			
			}
		});
		return view;
	}

	@Override
	public void initData() {
	}

	private void getRaiseList() {
		// page counts loaded pages, so with page 0 this asks for "1", and after two loaded pages
		// it asks for "3".
		NetUtils.raiseList(state+"", page+1+"", new NetUtils.OnNetWorkCallBack<RaiseListBean>() {

			@Override
			public void onReturn(RaiseListBean info) {
				plv.onPullDownRefreshComplete();
				plv.onPullUpRefreshComplete();
				// A non-empty error is shown as a toast. Otherwise a missing or empty list is
				// reported as the end on every page, including the first, so no empty-state view
				// is shown here and data is left as it is.
				if (TextUtils.isEmpty(info.error)) {
					//数据没有出错
					//判断这个集合中数据是否为空
					if (info.pchips == null ||info.pchips.isEmpty()) {
						//说明这个集合已经为空了
						ToastUtils.show(context,"没有更多数据了");
					}else {
						if (data == null) {
							// The first page's list is used directly instead of being copied, so
							// the adapter built next works on that same list and later pages
							// append to it.
							data = info.pchips;
						} else {
							data.addAll(info.pchips);
						}
						// Advanced only after a non-empty page, so a failure or empty reply leaves
						// the next request on the same page.
						page++;
						
						setOrNotifyAdapter();
					}
				} else {
					ToastUtils.show(context,info.error);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				plv.onPullDownRefreshComplete();
				plv.onPullUpRefreshComplete();
				ToastUtils.show(context,"连接服务器失败");
			}
		});
		
	}

	/**
	 * The adapter is built on the first non-empty page, when data is first assigned, and only
	 * notified afterwards, including after a pull-down clears data in place.
	 */
	protected void setOrNotifyAdapter() {
		if (adapter == null) {
			adapter = new RaiseAdapter(context, data);
			plv.getRefreshableView().setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

}
