/*
 * Shows the user's coupons in a pull-to-refresh list and returns the tapped coupon's id to the
 * calling screen. init sets up the list and starts getMyAccountData, whose callback fills the
 * shared data field and attaches a new MyAdapter. The item click handler reads that same data
 * list, puts the chosen id in the result with code 111 and closes the screen.
 */
package com.dalnotra.vegetables.activity.shop;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.bean.ScoreBean;
import com.dalnotra.vegetables.bean.YHJBean;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.VegetableUtils;
import com.dalnotra.vegetables.view.LoadingView;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshListView;
import com.dalnotra.vegetables.widget.ToastCommom;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 选择代金券，点击后返回所选代金券
 */
public class UseDjqAct extends BaseActivity {

	@ViewInject(R.id.loadView)
	private LoadingView loadView;
	@ViewInject(R.id.plv)
	private PullToRefreshListView plv;
	private MyAdapter adapter;
	/**
	 * Coupon list taken from info.user.coupon; null until the first successful response, which
	 * MyAdapter.getCount treats as an empty list.
	 */
	private List<YHJBean> data;

	@Override
	public void setLayout() {
		setContentView(R.layout.mydjq);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setTopTitle("我的代金券");
		// The loading view is marked complete before the request is even sent, so no loading state
		// is shown while it runs.
		loadView.loadComplete();
		getMyAccountData();
		// Auto refresh is turned off, so the list is filled only by the getMyAccountData call made
		// just above.
		plv.setAutoRefresh(false);
		plv.getRefreshableView().setDivider(null);
		plv.getRefreshableView().setVerticalScrollBarEnabled(false);
		plv.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
		plv.setLastUpdatedLabel(VegetableUtils.getCurrentTime());
		// The click position is used directly as an index into data, so rows must stay in the same
		// order as the list.
		plv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//返回所选代金券的id
				intent = new Intent();
				intent.putExtra("Id", data.get(position).id);
				// The caller must check for result code 111 and read the "Id" extra.
				setResult(111,intent);
				finish();
			}
		});
	}

	public void getMyAccountData() {
		NetUtils.getMyAccountData(GlobalParam.getUserId(UseDjqAct.this),
				new NetUtils.OnNetWorkCallBack<ScoreBean>() {
					@Override
					public void onReturn(final ScoreBean info) {
						// An empty error string means success; any other value is the server's
						// message, which is shown as a toast.
						if (TextUtils.isEmpty(info.error)) {
							data = info.user.coupon;
							// A new adapter is built on each successful response instead of
							// updating the old one.
							adapter = new MyAdapter();
							plv.getRefreshableView().setAdapter(adapter);
						} else {
							ToastCommom.createToastConfig().ToastShow(UseDjqAct.this,
									info.error);
						}
					}

					@Override
					public void onFailure(HttpException error, String message) {
						ToastCommom.createToastConfig().ToastShow(UseDjqAct.this, "连接服务器失败");
					}
				});
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 until data is set, so the list shows nothing before the response arrives.
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored; each row shows only
			// the coupon's validity time.
			View view = View.inflate(UseDjqAct.this, R.layout.mydjq_item, null);
			TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
			tv_time.setText("有效期:"+data.get(position).time);
			return view;
		}
		
		class Holder{
			
		}

	}

}
