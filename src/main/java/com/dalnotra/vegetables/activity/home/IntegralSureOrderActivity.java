/*
 * Confirms a points exchange. init shows the item passed as the "info" extra; the address row
 * starts SelectAddressActivity, whose result fills addressId and the address text. Confirming
 * sends the user, item and address ids. On success it opens the exchange history and closes this
 * screen; an empty error field counts as success.
 */
package com.dalnotra.vegetables.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetables.ImageLoaderCfg;
import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.activity.shop.SelectAddressActivity;
import com.dalnotra.vegetables.bean.IntegralListBean;
import com.dalnotra.vegetables.bean.OrderInfoBean;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 确认兑换: the points item ("info") and the address it is sent to; confirming spends the points
 * (virtual/buy) and opens the exchange history.
 */
public class IntegralSureOrderActivity extends BaseActivity {

	/**
	 * Request code for the address picker; the result is accepted only when this and result code
	 * 111 both match.
	 */
	private static final int SELECT_ADDRESS = 1;

	@ViewInject(R.id.iv_image)
	private ImageView iv_image;
	@ViewInject(R.id.tvName)
	private TextView tvName;
	@ViewInject(R.id.tv_price)
	private TextView tv_price;
	@ViewInject(R.id.tv_address)
	private TextView tv_address;

	private IntegralListBean.IntegralBean info;
	/**
	 * Null until an address is picked, and confirming sends nothing without it.
	 */
	private String addressId;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_integral_sure_order);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setTopTitle("确认兑换");
		// Logged-out users leave before any extra is read, so info is set only for a logged-in
		// user.
		if (!GlobalParam.isLogin(this, true)) {
			finish();
			return;
		}
		// Expects the extras to hold a serializable IntegralBean under "info".
		info = (IntegralListBean.IntegralBean) getIntent().getExtras().getSerializable("info");
		tvName.setText(info.name);
		// Shows the price as points; for example, 200 becomes "200积分".
		tv_price.setText(info.price + "积分");
		ImageLoader.getInstance().displayImage(info.img, iv_image, ImageLoaderCfg.options);
	}

	@OnClick({ R.id.rlAddress, R.id.tvSureOrder })
	public void toClick(View view) {
		switch (view.getId()) {
		case R.id.rlAddress:
			startActivityForResult(new Intent(this, SelectAddressActivity.class), SELECT_ADDRESS);
			break;
		case R.id.tvSureOrder:
			// TextUtils.isEmpty covers both null and "", so nothing is sent until an address comes
			// back.
			if (TextUtils.isEmpty(addressId)) {
				ToastUtils.show(this, "您还没有选择收货地址");
				return;
			}
			NetUtils.GenerateIntegralOrder(GlobalParam.getUserId(this), info.id, addressId,
					new NetUtils.OnNetWorkCallBack<OrderInfoBean>() {
						@Override
						public void onReturn(OrderInfoBean result) {
							if (TextUtils.isEmpty(result.error)) {
								ToastUtils.show(IntegralSureOrderActivity.this, "兑换成功");
								// finish is true, so the history replaces this screen and Back
								// skips the confirmation.
								gotoActivity(IntegralHistoryActivity.class, true);
							} else {
								ToastUtils.show(IntegralSureOrderActivity.this, result.error);
							}
						}

						@Override
						public void onFailure(HttpException exception, String message) {
							ToastUtils.show(IntegralSureOrderActivity.this, "连接服务器失败");
						}
					});
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SelectAddressActivity hands the picked address back with result 111.
		if (requestCode == SELECT_ADDRESS && resultCode == 111) {
			// A later pick replaces the earlier one. The text shows name and phone on one line and
			// the address on the next.
			addressId = data.getStringExtra("addressId");
			tv_address.setText(data.getStringExtra("addressName") + " " + data.getStringExtra("addressPhone") + "\n"
					+ data.getStringExtra("address"));
		}
	}
}
