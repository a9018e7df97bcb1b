/*
 * Pays one order. init shows the order's serial and formatted total and asks the server to check
 * it. The voucher row starts UseDjqAct, and the pay button requests a WeChat prepay id and hands a
 * PayReq to the WeChat API. finishReceiver, registered in init and removed in onDestroy, closes
 * the screen when "FINISH_ACTION" arrives. Without an "order" extra the screen stays empty and
 * both buttons only show 订单不存在.
 */
package com.dalnotra.vegetables.activity.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.bean.BaseOrder;
import com.dalnotra.vegetables.bean.CookBookDetailBean;
import com.dalnotra.vegetables.bean.CityListBean;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;

/**
 * 订单支付: the order ("order", a BaseOrder; absent when FoodOrderActivity opens it) with its serial and total,
 * checked with order/cash; a voucher chosen in UseDjqAct is used up (user/uncoupon); 微信支付 asks the server for
 * the prepay (common/wcpayi) and hands the pay request to WeChat. WXPayEntryActivity's "FINISH_ACTION" after a
 * paid answer closes this screen.
 */
public class OrderPayActivity extends BaseActivity {

	/**
	 * Request code for UseDjqAct; only its 111 answer leads to the voucher request.
	 */
	public static final int SELECT_DJQ = 0x71;
	@ViewInject(R.id.tv_serial)
	private TextView tv_serial;
	@ViewInject(R.id.tv_total)
	private TextView tv_total;
	@ViewInject(R.id.tv_djq)
	private TextView tv_djq;
	private BaseOrder order;
	private IWXAPI api;
	/**
	 * Registered for the whole life of the screen, so the broadcast closes it even while WeChat is
	 * in front.
	 */
	private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_order_pay);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setTopTitle("订单支付");
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		IntentFilter filter = new IntentFilter("FINISH_ACTION");
		// RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app, and apps
		// targeting Android 14 must pass an exported flag when registering at runtime.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(finishReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(finishReceiver, filter);
		}
		// Registration comes before this check, so onDestroy always has a receiver to unregister
		// even when no order came.
		if (getIntent().getExtras() != null) {
			order = (BaseOrder) getIntent().getExtras().getSerializable("order");
		}
		if (order == null) {
			return;
		}
		tv_serial.setText(order.serial);
		// Always two decimals: 5 shows "5.00" and 12.5 shows "12.50".
		tv_total.setText(new DecimalFormat("##0.00").format(order.total));
		// Only a server error is shown; a clean answer changes nothing on screen.
		NetUtils.getProductPay(order.id, new NetUtils.OnNetWorkCallBack<CookBookDetailBean>() {
			@Override
			public void onReturn(CookBookDetailBean info) {
				if (!TextUtils.isEmpty(info.error)) {
					ToastUtils.show(OrderPayActivity.this, info.error);
				}
			}

			@Override
			public void onFailure(HttpException e, String mes) {
				ToastUtils.show(OrderPayActivity.this, "连接服务器失败");
			}
		});
	}

	@OnClick({ R.id.rl_djq, R.id.tv_pay })
	public void toClick(View v) {
		if (order == null) {
			ToastUtils.show(this, "订单不存在");
			return;
		}
		switch (v.getId()) {
		case R.id.rl_djq:
			startActivityForResult(new Intent(this, UseDjqAct.class), SELECT_DJQ);
			break;
		case R.id.tv_pay:
			pay();
			break;
		}
	}

	private void pay() {
		loadingDialog.show();
		// The amount is plain concatenated text, so 12.5 is sent as "12.5" rather than the
		// displayed "12.50".
		NetUtils.wechat(getString(R.string.app_name) + "订单", order.serial, order.total + "",
				new NetUtils.OnNetWorkCallBack<String>() {
					@Override
					public void onReturn(String json) {
						loadingDialog.dismiss();
						// The reply is parsed by hand; a missing or empty error field means the
						// prepay request succeeded.
						JSONObject reply = JSON.parseObject(json);
						if (TextUtils.isEmpty(reply.getString("error"))) {
							PayReq req = new PayReq();
							req.prepayId = reply.getString("prepayid");
							api.sendReq(req);
						} else {
							ToastUtils.show(OrderPayActivity.this, reply.getString("error"));
						}
					}

					@Override
					public void onFailure(HttpException e, String mes) {
						loadingDialog.dismiss();
						ToastUtils.show(OrderPayActivity.this, "连接服务器失败");
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SELECT_DJQ && resultCode == 111) {
			// The chosen voucher's id comes back in the "Id" extra.
			NetUtils.subYhj(data.getStringExtra("Id"), new NetUtils.OnNetWorkCallBack<CityListBean>() {
				@Override
				public void onReturn(CityListBean info) {
					if (TextUtils.isEmpty(info.error)) {
						tv_djq.setText("已使用代金券");
					} else {
						ToastUtils.show(OrderPayActivity.this, info.error);
					}
				}

				@Override
				public void onFailure(HttpException e, String mes) {
					ToastUtils.show(OrderPayActivity.this, "连接服务器失败");
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}
}
