/*
 * Shows integral items filtered by state in a two-column pull-to-refresh grid, fetched page by
 * page through NetUtils.getIntefralList. Pulling down stamps the last-updated label, resets page
 * and empties data before loading again, and pulling up loads the next page. Non-empty replies are
 * appended to data and advance page. setOrNotifyAdapter builds the adapter over data once and only
 * notifies it afterwards.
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

import com.dalnotra.vegetables.adapter.GvIntegralAdapter;
import com.dalnotra.vegetables.bean.IntegralListBean;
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

public class IntegralPager extends BasePager {

	@ViewInject(R.id.pgv)
	private PullToRefreshGridView gv;
	private ShapeLoadingDialog loadingDialog;
	/**
	 * Pages loaded so far; the next request is for page + 1.
	 */
	private int page = 0;
	GvIntegralAdapter adapter;
	List<IntegralListBean.IntegralBean> data = new ArrayList<IntegralListBean.IntegralBean>();
	private String state;
	/**
	 * initListener touches gv, so initView must have assigned it by the time this runs; state is
	 * stored first and is read only when a request is sent.
	 */
	public IntegralPager(Context context,String state) {
		super(context);
		this.state = state;
		initData();
		initListener();
	}

	private void initListener() {
		//下拉和上拉都可以加载
		gv.setPullRefreshEnabled(true);
		gv.setPullLoadEnabled(true);
		//隐藏滚动条
		gv.getRefreshableView().setVerticalScrollBarEnabled(false);
		//去掉GridView的选择背景
		gv.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				//进行刷新的操作
				gv.setLastUpdatedLabel(MyTimeUtils.getStringDate());
				page = 0;
				if (data != null) {
					data.clear();
					setOrNotifyAdapter();
				}
				getIntegralList(page+1+"");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				getIntegralList(page+1+"");
			}
		});
	}

	@Override
	public View initView() {
		View view = View.inflate(context, R.layout.pager_all, null);
		gv = (PullToRefreshGridView)view.findViewById(R.id.pgv);
		gv.getRefreshableView().setNumColumns(2);
		return view;
	}

	@Override
	public void initData() {
		loadingDialog = new ShapeLoadingDialog(context);
		loadingDialog.setLoadingText("加载中...");
		loadingDialog.setCanceledOnTouchOutside(false);
		
		loadingDialog.setOnkeyDownListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					loadingDialog.dismiss();
				}
				return false;
			}
		});
	}
	
	private void getIntegralList(String index) {
		// The page sent is computed from the page field at call time, not from the index argument;
		// both callers pass page + 1, so the two values match here.
		NetUtils.getIntefralList(state, page+1+"", null, new NetUtils.OnNetWorkCallBack<IntegralListBean>() {

			@Override
			public void onReturn(IntegralListBean info) {
				gv.onPullDownRefreshComplete();
				gv.onPullUpRefreshComplete();
				if (TextUtils.isEmpty(info.error)) {
					//没有错误，判断是否有数据集合
					if (info.virtual == null) {
						info.virtual = new ArrayList<IntegralListBean.IntegralBean>();
					}
					// page is still 0 only when nothing has loaded since the last reset, so an
					// empty reply at that point means there are no items and the grid is cleared;
					// no empty-state view is shown in this pager.
					if (info.virtual.isEmpty() && page == 0) {
						//页数是1，而且集合为空，才能说明数据库的确空了
						if (data != null) {
							data.clear();
						}
						setOrNotifyAdapter();
					} else if(info.virtual.isEmpty()){
						//如果数据为空，就说明是最后一页的
						ToastUtils.show(context, "没有更多数据了");
					} else{
						if (data == null) {
							data = new ArrayList<IntegralListBean.IntegralBean>();
						}
						data.addAll(info.virtual);
						// Advanced only after a non-empty page, so an empty, error or failed reply
						// makes the next pull-up ask for the same page again.
						page++;
						setOrNotifyAdapter();
					}
				} else {
					ToastUtils.show(context,info.error);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				gv.onPullDownRefreshComplete();
				gv.onPullUpRefreshComplete();
				ToastUtils.show(context,"连接服务器失败");
			}
		});
			}
	/**
	 * Created once around data, then only notified; this holds as long as data stays the same
	 * list, which clear() and addAll() keep.
	 */
	protected void setOrNotifyAdapter() {
		if (adapter == null) {
			adapter = new GvIntegralAdapter(context, data, loadingDialog);
			gv.getRefreshableView().setAdapter(adapter);
		}else {
			adapter.notifyDataSetChanged();
		}
		
	}

}
