/*
 * Holds the cart list, its total and the lines last shown. Every load goes through getShopCar and
 * ends in show, which rebuilds the adapter and the empty or loaded state. Loads are tied to
 * attachment: each time the page is attached the receiver is registered and a load runs, and on
 * detach that same receiver is unregistered. lines is what 结算 hands on, so it matches the rows on
 * screen.
 */
package com.dalnotra.vegetables.pager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetables.activity.shop.EditShopActivity;
import com.dalnotra.vegetables.activity.shop.SureOrderActivity;
import com.dalnotra.vegetables.adapter.ShopOrderAdapter;
import com.dalnotra.vegetables.bean.ShopCar;
import com.dalnotra.vegetables.bean.ShopCarBean;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetables.view.LoadingView;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshBase;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshListView;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车: the user's lines (prod/getscar) with their total; 编辑 opens EditShopActivity, 结算 settles the lines in
 * SureOrderActivity. It reloads when shown and, while shown, on "shop_change_action" (login, logout, cart changes).
 * Logged out it asks to log in.
 */
public class CartPager extends BasePager implements View.OnClickListener {

	private PullToRefreshListView plv;
	private LoadingView loadView;
	private TextView tv_total;
	private List<ShopCar> lines;

	public CartPager(Context context) {
		super(context);
		// initData uses plv and the inherited view, so both must already exist when the
		// constructor reaches it.
		initData();
	}

	@Override
	public View initView() {
		View view = View.inflate(context, R.layout.pager_cart, null);
		plv = (PullToRefreshListView) view.findViewById(R.id.plv);
		loadView = (LoadingView) view.findViewById(R.id.loadView);
		tv_total = (TextView) view.findViewById(R.id.tv_total);
		view.findViewById(R.id.tv_edit).setOnClickListener(this);
		view.findViewById(R.id.tv_settle).setOnClickListener(this);
		loadView.setOnClickListener(this);
		return view;
	}

	@Override
	public void initData() {
		// Only pull-down refresh is used; automatic refresh and loading more at the bottom are
		// switched off.
		plv.setAutoRefresh(false);
		plv.setPullLoadEnabled(false);
		plv.setScrollLoadEnabled(false);
		plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getShopCar();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		// One receiver object is kept, so the instance registered on attach is the very one
		// unregistered on detach.
		final BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				getShopCar();
			}
		};
		// Shown, it loads and listens; the ViewPager detaches it when it is away from the current page.
		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				IntentFilter filter = new IntentFilter("shop_change_action");
				// From Android 13 a receiver registered at run time must say whether other apps
				// may reach it; NOT_EXPORTED still takes this app's own broadcasts, such as the
				// one MinePager sends on logout.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
				} else {
					context.registerReceiver(receiver, filter);
				}
				getShopCar();
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				context.unregisterReceiver(receiver);
			}
		});
	}

	private void getShopCar() {
		String userId = GlobalParam.getUserId(context);
		// With no user id no request is made; the list empties and the empty text becomes the
		// login prompt.
		if (TextUtils.isEmpty(userId)) {
			show(new ArrayList<ShopCar>(), "您还没有登录，点击登录");
			return;
		}
		NetUtils.getShopcar(userId, new NetUtils.OnNetWorkCallBack<ShopCarBean>() {
			@Override
			public void onReturn(ShopCarBean info) {
				if (TextUtils.isEmpty(info.error)) {
					show(info.prod, "购物车还是空的");
				} else {
					// On an error reply the spinner is stopped, but the lines shown before stay.
					plv.onPullDownRefreshComplete();
					ToastUtils.show(context, info.error);
				}
			}

			@Override
			public void onFailure(HttpException e, String mes) {
				plv.onPullDownRefreshComplete();
				ToastUtils.show(context, "连接服务器失败");
			}
		});
	}

	private void show(List<ShopCar> prod, String emptyText) {
		plv.onPullDownRefreshComplete();
		// lines is replaced by the new list, and a fresh adapter is built over it on every load.
		lines = prod;
		ShopOrderAdapter adapter = new ShopOrderAdapter(context, lines, tv_total);
		plv.getRefreshableView().setAdapter(adapter);
		// The adapter is given tv_total and asked to update the total at once, so the total
		// matches the new lines before anything else changes.
		adapter.totalPriceChange();
		// The empty text is set before noContent, so the right message shows in both the
		// logged-out case and the empty-cart case.
		loadView.setNoContentTxt(emptyText);
		if (lines.isEmpty()) {
			loadView.noContent();
		} else {
			loadView.loadComplete();
		}
	}

	@Override
	public void onClick(View v) {
		// Every tap passes the login check first; a logged-in tap on loadView matches no case and
		// does nothing.
		if (!GlobalParam.isLogin(context, true)) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_edit:
			context.startActivity(new Intent(context, EditShopActivity.class));
			break;
		case R.id.tv_settle:
			if (lines == null || lines.isEmpty()) {
				ToastUtils.show(context, "购物车还是空的");
				return;
			}
			Bundle bundle = new Bundle();
			// The lines are copied into an ArrayList, which is Serializable whatever list type the
			// reply used, and the copy is sent under addedProd.
			bundle.putSerializable("addedProd", new ArrayList<ShopCar>(lines));
			context.startActivity(new Intent(context, SureOrderActivity.class).putExtras(bundle));
			break;
		}
	}
}
