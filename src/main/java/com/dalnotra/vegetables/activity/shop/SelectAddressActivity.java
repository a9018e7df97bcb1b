/*
 * Lists the signed-in user's delivery addresses in a pull-to-refresh list so one can be chosen,
 * and opens the add-address screen. In the code here, the list is fetched through
 * NetUtils.getAddressData from the pull-down refresh listener and again when the add screen
 * returns result 111. Each fetch ends the refresh animation before it touches the list. A
 * non-empty response installs a new MyAddressAdapter built with the screen width and the flag this
 * screen was started with. An empty response shows a no-address message in the loading view.
 */
package com.dalnotra.vegetables.activity.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.adapter.MyAddressAdapter;
import com.dalnotra.vegetables.bean.MyAddressBean;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.SharedPreferencesUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetables.utils.VegetableUtils;
import com.dalnotra.vegetables.view.LoadingView;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshBase;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshListView;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SelectAddressActivity extends BaseActivity {
	@ViewInject(R.id.plv)
	private PullToRefreshListView plv;
	/**
	 * Screen width in pixels, measured in init and handed to each new MyAddressAdapter.
	 */
	private int width;
	@ViewInject(R.id.loadView)
	private LoadingView loadView;
	/**
	 * The int extra "flag" from the starting Intent, 0 when absent, forwarded unchanged to the
	 * adapter.
	 */
	private int flag;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_select_address);
	}

	@SuppressLint("NewApi")
	@Override
	public void init(Bundle savedInstanceState) {
		setTopTitle("选择收货地址");
		// The loading view shows a loading text until a fetch answers and replaces it.
		loadView.noContent();
		loadView.setNoContentTxt("加载地址中...");
		flag = getIntent().getIntExtra("flag", 0);
		plv.setPullRefreshEnabled(true);
		// Only pull-down refresh is enabled, and the pull-up callback below is empty, so no paging
		// happens.
		plv.setScrollLoadEnabled(false);
		plv.setPullLoadEnabled(false);
		plv.setHasMoreData(true);
		plv.getRefreshableView().setVerticalScrollBarEnabled(false);
		// A transparent selector, so pressed rows show no highlight.
		plv.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
		plv.setLastUpdatedLabel(VegetableUtils.getCurrentTime());
		Point outSize = new Point();
		getWindowManager().getDefaultDisplay().getSize(outSize);
		width = outSize.x;
		plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getAddressData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}
		});
	}

	/**
	 * With no stored userId no request is made, so the list and the refresh state are left as they
	 * are.
	 */
	private void getAddressData() {
		String userId = SharedPreferencesUtils.getString(this, "userId", "");
		if (!TextUtils.isEmpty(userId)) {
			NetUtils.getAddressData(userId,
					new NetUtils.OnNetWorkCallBack<MyAddressBean>() {
						@Override
						public void onReturn(MyAddressBean info) {
							plv.onPullDownRefreshComplete();
							// An empty error field means success. Otherwise the server's message
							// is shown as a toast and the current list stays.
							if (TextUtils.isEmpty(info.error)) {
								if (info.address != null
										&& !info.address.isEmpty()) {
									loadView.loadComplete();
									// A fresh adapter is built for each successful fetch, so the
									// rows reflect the latest response rather than being merged
									// with earlier ones.
									plv.getRefreshableView()
											.setAdapter(new MyAddressAdapter(
													SelectAddressActivity.this,
													info.address, width, flag));
								} else {
									loadView.setNoContentTxt("很抱歉！您暂无收货地址\n请先添加收获地址");
									loadView.noContent();
								}
							} else {
								ToastUtils.show(SelectAddressActivity.this,
										info.error);
							}
						}

						@Override
						public void onFailure(HttpException exception,
								String message) {
							plv.onPullDownRefreshComplete();
							ToastUtils.show(SelectAddressActivity.this,
									"连接服务器失败");
						}
					});
		}
	}

	@OnClick(R.id.tvAddress)
	public void toClick(View view) {
		switch (view.getId()) {
		case R.id.tvAddress:
			intent = new Intent(this, AddAdressActivity.class);
			startActivityForResult(intent, ADD_ADDRESS_FINISH);
			break;
		}
	}

	public static final int ADD_ADDRESS_FINISH = 0x70;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the add screen returns result code 111. Other codes leave the list as
		// it is.
		if (requestCode == ADD_ADDRESS_FINISH && resultCode == 111) {
			getAddressData();
		}
	}
}
