/*
 * Shows the user's saved items in one of three forms chosen by state: "0" is a product grid, "1" a
 * store list, anything else a raise list. The base constructor sets state before calling initView.
 * initView inflates the layout and then calls initData and initListener in that order, because
 * initData finds the list view that initListener needs. A pull-down on the visible view fetches
 * the whole saved set for the current user id and installs a fresh adapter. Pull-up loads nothing.
 */
package com.dalnotra.vegetables.pager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetables.activity.market.GoodsDetailActivity;
import com.dalnotra.vegetables.activity.raise.RaiseDetailActivity;
import com.dalnotra.vegetables.activity.shop.StoreIndexActivity;
import com.dalnotra.vegetables.adapter.CollectAdapter;
import com.dalnotra.vegetables.adapter.CollectRaiseAdapter;
import com.dalnotra.vegetables.adapter.CollectStoreListAdapter;
import com.dalnotra.vegetables.bean.Product;
import com.dalnotra.vegetables.bean.ProductBean;
import com.dalnotra.vegetables.bean.RaiseListBean;
import com.dalnotra.vegetables.bean.StoreListBean;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshBase;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshGridView;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshListView;
import com.dalnotra.vegetables.widget.ToastCommom;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;

public class CollectPager extends BasePager {
	private PullToRefreshGridView collect_gv;
	/**
	 * Each of the three adapters is replaced by a new one whenever its fetch succeeds, and the
	 * click handlers read items from whichever one is current.
	 */
	private CollectAdapter adapter;
	private PullToRefreshListView plv;
	private CollectStoreListAdapter storeAdapoter;
	private CollectRaiseAdapter raiseAdapter;
	
	/**
	 * state must be non-null, since initView and the listeners compare it with equals. super sets
	 * it before initView runs.
	 */
	public CollectPager(Context context,String state) {
		super(context, state);
		
	}
	
	@Override
	public View initView() {
		// Assigns the view field directly because initData reads it through view.findViewById
		// before initView returns. The base constructor then stores the same view again.
		view = View.inflate(context, R.layout.collectlist_layout, null);
		collect_gv = (PullToRefreshGridView) view.findViewById(R.id.gv_collect);
		
		initData();
		initListener();
		return view;
	}


	private void initListener() {
		// The grid fetches on pull-down only when state is "0". Its pull-up completes at once
		// because saved products arrive in a single response.
		collect_gv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				if (state.equals("0")) {
					getFavProduct();
				}
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				refreshView.onPullUpRefreshComplete();
				
			}
		});
		
		// Any state other than "1" loads raises here, matching the visibility split in initData.
		plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (state.equals("1")) {
					getFavStore();
				}else{
					getFavRaise();
				}
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}
		});
		
		// Replaces the empty click listener that initData set on the same list, since initListener
		// runs after it.
		plv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(state.equals("1")){
					Intent it = new Intent(context, StoreIndexActivity.class);
					Bundle bundle = new Bundle();
					// The flag is set on the adapter's own item, so it stays changed in the list.
					// It is set before putSerializable, so the extra carries it.
					storeAdapoter.getItem(position).issave="1";
					bundle.putSerializable("storeInfo", storeAdapoter.getItem(position));
					it.putExtras(bundle);
					context.startActivity(it);
				}else{
					// The raise detail screen gets only the id and name, both read from the
					// current raise adapter.
					String prodId = raiseAdapter.getItem(position).id;
					Intent intent = new Intent(context,RaiseDetailActivity.class);
					intent.putExtra("id", prodId);
					intent.putExtra("name", raiseAdapter.getItem(position).name);
					context.startActivity(intent);
				}
				
			}
		});
		
		collect_gv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// 进入商品详情页
				Intent intent= new Intent(context,GoodsDetailActivity.class);
				// The cast relies on CollectAdapter returning Product items. A tap can only happen
				// once getFavProduct has installed the adapter.
				String productId = ((Product) adapter.getItem(position)).id;
				intent.putExtra("productId", productId);
				context.startActivity(intent);
			}
		});
	}


	protected void getFavRaise() {
		// The user id is read without a login check. Each successful reply replaces the list
		// adapter as a whole.
		NetUtils.getFavRaise(GlobalParam.getUserId(context), new NetUtils.OnNetWorkCallBack<RaiseListBean>() {

			@Override
			public void onReturn(RaiseListBean info) {
				// The indicator is stopped first, so it ends whether or not the reply carries an
				// error.
				plv.onPullDownRefreshComplete();
				if (TextUtils.isEmpty(info.error)) {
					if (TextUtils.isEmpty(info.error)) {
							// A new adapter over info.pchips replaces the previous one instead of
							// merging the lists.
							raiseAdapter = new CollectRaiseAdapter(context, info.pchips);
						plv.getRefreshableView().setAdapter(raiseAdapter);
					} else {
						ToastUtils.show(context, info.error);
					}
				} else {
					ToastCommom.createToastConfig().ToastShow(context, info.error);
				}
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				plv.onPullDownRefreshComplete();
				ToastCommom.createToastConfig().ToastShow(context, "连接服务器失败");
			}
		});
	}
	
	protected void getFavStore() {
		NetUtils.getFavStore(GlobalParam.getUserId(context), new NetUtils.OnNetWorkCallBack<StoreListBean>() {

			@Override
			public void onReturn(StoreListBean info) {
				plv.onPullDownRefreshComplete();
				if (TextUtils.isEmpty(info.error)) {
						// The store adapter is rebuilt from info.store on each success. Store
						// clicks read from this instance.
						storeAdapoter = new CollectStoreListAdapter(context, info.store);
					plv.getRefreshableView().setAdapter(storeAdapoter);
				} else {
					ToastCommom.createToastConfig().ToastShow(context, info.error);
				}
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				plv.onPullDownRefreshComplete();
				ToastCommom.createToastConfig().ToastShow(context, "连接服务器失败");
			}
		});
	}


	@Override
	public void initData() {
		collect_gv.setPullRefreshEnabled(true);
		collect_gv.getRefreshableView().setNumColumns(2);
		plv = (PullToRefreshListView) view.findViewById(R.id.plv);
		plv.setPullRefreshEnabled(true);
		plv.getRefreshableView().setDivider(null);

		plv.getRefreshableView().setVerticalScrollBarEnabled(false);
		plv.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Placeholder listener; initListener later installs the real one on this same list.
		plv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
		
		// state "0": product grid; "1": store list; other: raise list
		if (state.equals("0")) {
			// Only one of the two views is ever visible for this pager, since state is fixed at
			// construction.
			plv.setVisibility(View.GONE);
			collect_gv.setVisibility(View.VISIBLE);
		}else{
			plv.setVisibility(View.VISIBLE);
			collect_gv.setVisibility(View.GONE);
		}
	}


	private void getFavProduct() {
		NetUtils.getFavProduct(GlobalParam.getUserId(context), new NetUtils.OnNetWorkCallBack<ProductBean>() {

			@Override
			public void onReturn(ProductBean info) {
				collect_gv.onPullDownRefreshComplete();
				if (TextUtils.isEmpty(info.error)) {
						// Built directly from info.prod. Its items are cast to Product in the grid
						// click handler.
						adapter = new CollectAdapter(info.prod, context);
					collect_gv.getRefreshableView().setAdapter(adapter);
				} else {
					ToastCommom.createToastConfig().ToastShow(context, info.error);
				}
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				collect_gv.onPullDownRefreshComplete();
				ToastCommom.createToastConfig().ToastShow(context, "连接服务器失败");
			}
		});
		
	}
}
