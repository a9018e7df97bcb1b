/*
 * Shows a two-column grid of products fetched page by page from the sale list service, with
 * pull-down to reload from page one and pull-up to append the next page. The refresh listener and
 * the network callback share the page counter and the data list. page counts the pages loaded so
 * far, so each request asks for page + 1. The adapter is built once around data and afterwards
 * only notified, so every load must change data in place. The loading dialog made in initData is
 * handed to the adapter when the adapter is first built.
 */
package com.dalnotra.vegetables.pager;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetables.adapter.GvMainAdapter;
import com.dalnotra.vegetables.bean.Product;
import com.dalnotra.vegetables.bean.ProductBean;
import com.dalnotra.vegetables.utils.MyTimeUtils;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetables.view.ShapeLoadingDialog;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshBase;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshGridView;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class SalePager extends BasePager {


	/**
	 * Number of pages already appended. It rises only after a non-empty reply, so a failed or
	 * empty load leaves the next request on the same page.
	 */
	private int page = 0; 
	GvMainAdapter adapter;
	@ViewInject(R.id.pgv)
	private PullToRefreshGridView gv;
	List<Product> data = new ArrayList<Product>();
	private String tid;
	private String state;
	private int type;
	/**
	 * initListener works on gv, which initView assigns, so the view must already be inflated when
	 * the constructor reaches it.
	 */
	public SalePager(Context context, String tid, String state, int type) {
		super(context);
		this.tid = tid;
		this.state = state;
		this.type = type;
		initData();
		initListener();
	}

	private void initListener() {
		gv.setPullRefreshEnabled(true);
		gv.setPullLoadEnabled(true);
		gv.getRefreshableView().setVerticalScrollBarEnabled(false);
		gv.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				gv.setLastUpdatedLabel(MyTimeUtils.getStringDate());
				// Resetting page and clearing data before the request empties the grid at once. It
				// also makes an empty reply read as no products at all rather than as no more
				// pages.
				page = 0;
				if (data != null) {
					data.clear();
					setOrNotifyAdapter();
				}
				getCooking(page + 1 + "");
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				getCooking(page + 1 + "");
			}

		});

	}


	@Override
	public View initView() {
		View view = View.inflate(context, R.layout.pager_all, null);
		gv = (PullToRefreshGridView) view
				.findViewById(R.id.pgv);
		gv.getRefreshableView().setNumColumns(2);
		return view;
	}

	private ShapeLoadingDialog loadingDialog;
	@Override
	public void initData() {
		loadingDialog = new ShapeLoadingDialog(context);
		loadingDialog.setLoadingText("加载中...");
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setOnkeyDownListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back dismisses the dialog. Returning false leaves the key event unconsumed, so
				// default handling still runs.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					loadingDialog.dismiss();
				}
				return false;
			}
		});
	}

	private void getCooking(String index) {
		// "-1" is sent as the user id when no one is logged in.
		String uid = "-1";
		if (GlobalParam.isLogin(context, false)) {
			uid = GlobalParam.getUserId(context);
		}
		// The page sent is computed from the field, not taken from index: with page 0 it sends
		// "1", and after one non-empty reply it sends "2".
		NetUtils.getSaleList(uid, state, type+"", page + 1 + "", null,
				new NetUtils.OnNetWorkCallBack<ProductBean>() {

					@Override
					public void onReturn(ProductBean info) {
						// Both refresh animations are ended whichever pull started the load.
						gv.onPullDownRefreshComplete();
						gv.onPullUpRefreshComplete();
						if (TextUtils.isEmpty(info.error)) {
							if (info.prod == null) {
								info.prod = new ArrayList<Product>();
							}
							// An empty first page clears the grid. An empty later page keeps what
							// is shown and only toasts that there is no more data.
							if (info.prod.isEmpty() && page == 0) {
								if (data != null) {
									data.clear();
								}
								setOrNotifyAdapter();
							} else if (info.prod.isEmpty()) {
								ToastUtils.show(context, "没有更多数据了");
							} else {
								if (data == null) {
									data = new ArrayList<Product>();
								}

								data.addAll(info.prod);
								// For example, if page 1 returns 10 products, data holds 10 rows
								// and page becomes 1, so the next pull-up requests "2".
								page++;
								setOrNotifyAdapter();
							}
						} else {
							ToastUtils.show(context, info.error);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						gv.onPullDownRefreshComplete();
						gv.onPullUpRefreshComplete();
						ToastUtils.show(context, "连接服务器失败");
					}
				});
	}

	/**
	 * Only the first call attaches an adapter. Because the adapter keeps the data reference, later
	 * calls just notify it of in-place changes.
	 */
	protected void setOrNotifyAdapter() {
		if (adapter == null) {
			adapter = new GvMainAdapter(context, data, loadingDialog);
			gv.getRefreshableView().setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	
}
