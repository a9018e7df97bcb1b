/*
 * Shows the current user's messages in a pull-to-refresh list and opens a detail screen for a
 * tapped message. init configures the list and registers the listeners, and a pull down calls
 * getMessageList, which asks NetUtils for the messages by user id. On success the callback builds
 * a new MessageAdapter, and the adapter field it sets is the same one the item click handler
 * reads. Pulling up loads nothing.
 */
package com.dalnotra.vegetables.activity.myself;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.adapter.MessageAdapter;
import com.dalnotra.vegetables.bean.MessageBean;
import com.dalnotra.vegetables.utils.MyTimeUtils;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshBase;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshListView;
import com.dalnotra.vegetables.wheelview.DensityUtil;
import com.dalnotra.vegetables.widget.ToastCommom;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;

public class Message_Activity extends BaseActivity {

	@ViewInject(R.id.lv_message)
	private PullToRefreshListView listview;

	private MessageAdapter adapter;

	@Override
	public void setLayout() {
		setContentView(R.layout.message_layout);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setTopTitle("消息中心");
		listview.getRefreshableView().setVerticalScrollBarEnabled(false);
		listview.getRefreshableView().setDivider(null);
		// The divider drawable is removed first, so this 10dp height leaves a blank gap between
		// rows instead of a drawn line.
		listview.getRefreshableView().setDividerHeight(
				DensityUtil.dip2px(this, 10));

		listview.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent detailin = new Intent(
								Message_Activity.this,
								MessageDetailActivity.class);
						Bundle bundle = new Bundle();
						// The item at the tapped position is passed to the detail screen under the
						// key "detail"; the cast throws at runtime if that item is not
						// Serializable.
						bundle.putSerializable("detail",
								(Serializable) adapter.getItem(position));
						detailin.putExtras(bundle);
						startActivity(detailin);
					}
				});

		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 设置更新时间
				refreshView.setLastUpdatedLabel(MyTimeUtils.getStringDate());
				getMessageList();
			}

			// No paging: pulling up just ends the refresh
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				listview.onPullUpRefreshComplete();
			}
		});

	}

	private void getMessageList() {

		NetUtils.getMessageData(GlobalParam.getUserId(this),
				new NetUtils.OnNetWorkCallBack<MessageBean>() {
					@Override
					public void onReturn(MessageBean info) {
						// Both refresh states are ended before the result is checked, so the
						// loading indicator stops whether the server reports an error or not.
						listview.onPullDownRefreshComplete();
						listview.onPullUpRefreshComplete();
						// A null or empty error field counts as success, and each success replaces
						// any earlier adapter with a fresh one.
						if (TextUtils.isEmpty(info.error)) {
							adapter = new MessageAdapter(info.message,
									Message_Activity.this);
							listview.getRefreshableView().setAdapter(adapter);
						} else {
							ToastCommom.createToastConfig().ToastShow(
									Message_Activity.this, info.error);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On a connection failure the list keeps whatever adapter it already had.
						listview.onPullDownRefreshComplete();
						listview.onPullUpRefreshComplete();
						ToastCommom.createToastConfig().ToastShow(
								Message_Activity.this, "连接服务器失败");
					}
				});
	}
}
