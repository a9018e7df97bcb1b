/*
 * Shows products for one tid, type and mid in a two-column pull-to-refresh grid, loaded page by
 * page through NetUtils.getCookingData. Pulling down resets the page counter and empties the
 * shared data list before asking for page 1 again. Pulling up asks for the page after the last one
 * loaded. Each non-empty reply is appended to data and advances page, and setOrNotifyAdapter
 * builds the grid adapter over that same list on first use and only notifies it afterwards.
 * Tapping a product opens GoodsDetailActivity with that product's id.
 */
package com.dalnotra.vegetables.pager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetables.MyApplication;
import com.dalnotra.vegetables.activity.market.GoodsDetailActivity;
import com.dalnotra.vegetables.adapter.GvMainAdapter;
import com.dalnotra.vegetables.bean.Product;
import com.dalnotra.vegetables.bean.ProductBean;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetables.view.ShapeLoadingDialog;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshBase;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshGridView;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

public class GoodsPager extends BasePager {

	private PullToRefreshGridView gv;
	private ShapeLoadingDialog loadingDialog;
	private GvMainAdapter adapter;
	/**
	 * Backing list handed to the adapter; it is cleared and appended in place so the adapter keeps
	 * reading the same object.
	 */
	public List<Product> data = new ArrayList<Product>();
	public String tid;
	/**
	 * Number of pages loaded so far; requests ask for page + 1, so server pages are numbered from
	 * 1.
	 */
	private int page = 0;
	private RelativeLayout rl_no_product;
	private int type;
	private String mid;
	/**
	 * initListener dereferences gv, so initView must already have assigned it when this
	 * constructor reaches that call. tid, type and mid are stored after the listeners are set,
	 * which works because they are read only when getCooking sends a request.
	 */
	public GoodsPager(Context context,String tid, int type, String mid) {
		
		super(context);
		initData();
		initListener();
		this.tid = tid;
		this.type = type;
		this.mid = mid;
	}


	private void initListener() {
		// 支持上拉加载
		gv.setPullLoadEnabled(true);
		// 不支持自动刷新
		gv.setAutoRefresh(false);
		gv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				//讲page设置为0，并清空数据
				page = 0;
				if (data != null) {
					data.clear();
					setOrNotifyAdapter();
				}
				// 刷新
				getCooking(page + 1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				//就在后面追加
				getCooking(page + 1);
			}
		});
		// An AdapterView holds a single click listener, so this replaces the one set in initView;
		// position indexes data directly to pick the product id sent to the detail screen.
		gv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context,GoodsDetailActivity.class);
				String productId = data.get(position).id;
				intent.putExtra("productId",productId);
				context.startActivity(intent);
			}
		});
	}

	@Override
	public View initView() {
		View view = View.inflate(context, R.layout.pager_all, null);
		rl_no_product = (RelativeLayout) view.findViewById(R.id.rl_no_product);
		gv = (PullToRefreshGridView) view.findViewById(R.id.pgv);
		gv.getRefreshableView().setNumColumns(2);
		gv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context,GoodsDetailActivity.class);
				context.startActivity(intent);
			}
		});
		return view;
	}

	
	@Override
	public void initData() {
		loadingDialog = new ShapeLoadingDialog(context);
		loadingDialog.setLoadingText("加载中...");
		loadingDialog.setCanceledOnTouchOutside(false);

		loadingDialog.setOnkeyDownListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					loadingDialog.dismiss();
				}
				return false;
			}
		});
	}


	/**
	 * Switches the pager to another tid and loads the given page with it; the stored tid is then
	 * reused by later pull-down and pull-up requests.
	 */
	public void getCooking(String tid,int index) {
		this.tid = tid;
		getCooking(index);
	}
	public void getCooking(int index) {

		// "-1" is sent as the user id when nobody is logged in; otherwise the stored user id is
		// sent.
		String uid="-1";
		if(GlobalParam.isLogin(context, false)){
			uid = GlobalParam.getUserId(context);
		}
		NetUtils.getCookingData(tid,uid,mid,null, state,  null, type+"", MyApplication.city,index+"",null, new NetUtils.OnNetWorkCallBack<ProductBean>() {

			@Override
			public void onReturn(ProductBean info) {
				//隐藏下拉刷新视图
				gv.onPullDownRefreshComplete();
				// Both refresh indicators are stopped whichever pull started the request, and the
				// same is done on failure.
				gv.onPullUpRefreshComplete();
				
				if (TextUtils.isEmpty(info.error)) {
					//没有错误，判断是否有数据集合
					if (info.prod == null) {
						info.prod = new ArrayList<Product>();
					}
					// Only an empty first page means there are no products at all, so the list is
					// cleared and the empty view shown. An empty later page, for example index 3
					// after two full pages, only means the end was reached and leaves data as it
					// is.
					if (info.prod.isEmpty() && index == 1) {
						//页数是1，而且集合为空，才能说明数据库的确空了
						if (data != null) {
							data.clear();
						}
						setOrNotifyAdapter();
						//显示无数据的视图
						rl_no_product.setVisibility(View.VISIBLE);
					} else if(info.prod.isEmpty()){
						//如果数据为空，就说明是最后一页的
						ToastUtils.show(context, "没有更多数据了");
					} else{
						
						rl_no_product.setVisibility(View.GONE);
						if (data == null) {
							data = new ArrayList<Product>();
						}
						data.addAll(info.prod);
						// Counted only for non-empty pages, so after pages 1 and 2 load page is 2
						// and the next pull-up asks for 3; an empty, error or failed reply leaves
						// it unchanged, so the same page is asked for again.
						page++;
						
						setOrNotifyAdapter();
					}
				} else {
					// A non-empty error text from the server is shown as it is, and data and page
					// stay untouched.
					ToastUtils.show(context,info.error);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				//隐藏下拉刷新的视图
				gv.onPullDownRefreshComplete();
				gv.onPullUpRefreshComplete();
				ToastUtils.show(context,"连接服务器失败");
			}
		});
	}


	/**
	 * The adapter is created once around data; later calls only notify it, which relies on data
	 * still being the same list object.
	 */
	protected void setOrNotifyAdapter() {
		if (adapter == null) {
			adapter = new GvMainAdapter(context, data, loadingDialog);
			gv.getRefreshableView().setAdapter(adapter);
		}else {
			adapter.notifyDataSetChanged();
		}
	}



}
