/*
 * Shows a two-column grid of points products for the type given to the constructor, fetched with
 * NetUtils.getScoreProductList on each pull-down. initView runs from the base constructor and
 * installs a CountAdapter once. getProductList's callback then hands that adapter the returned
 * virtual list. Pull-up does nothing, so the grid always holds the last full reply.
 */
package com.dalnotra.vegetables.pager;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dalnotra.vegetables.adapter.CountAdapter;
import com.dalnotra.vegetables.bean.IntegralListBean;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshBase;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshGridView;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Points product grid. Its adapter is set once in initView, and each refresh response gives it its goods.
 */
public class CountPager extends BasePager{
	@ViewInject(R.id.pgv)
	private PullToRefreshGridView gv;
	private int type;
	/**
	 * type is set after initView already ran inside super. That order works because only
	 * getProductList reads it.
	 */
	public CountPager(Context context, int state) {
		super(context);
		this.type=state;
	}

	@Override
	public View initView() {
		View view=View.inflate(context, R.layout.pager_all, null);
		gv=(PullToRefreshGridView) view.findViewById(R.id.pgv);
		gv.getRefreshableView().setNumColumns(2);
		gv.getRefreshableView().setAdapter(new CountAdapter(context));
		gv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The cell opens the item's points detail, as its picture does.
				view.findViewById(R.id.iv_image).performClick();
			}
		});
		gv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				
			}
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				getProductList();
			}
		});
		return view;
	}
	

	@Override
	public void initData() {
		
	}
	
	//获取积分商品列表
	public void getProductList(){
		// The cast in onReturn relies on the adapter installed in initView staying a CountAdapter.
		// Each reply replaces its list rather than appending.
		NetUtils.getScoreProductList(type+"", new NetUtils.OnNetWorkCallBack<IntegralListBean>() {
			
			@Override
			public void onReturn(IntegralListBean info) {
				((CountAdapter) gv.getRefreshableView().getAdapter()).setList(info.virtual);
				// The indicator stops after the list is set on success, and on failure too, where
				// the old list stays shown.
				gv.onPullDownRefreshComplete();
			}
			
			@Override
			public void onFailure(HttpException exception, String msg) {
				gv.onPullDownRefreshComplete();
			}
		});
	}
}
