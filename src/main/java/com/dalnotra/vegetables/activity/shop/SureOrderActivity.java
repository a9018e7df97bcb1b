/*
 * Confirms an order for the cart items passed in the Intent, then creates it on the server and
 * moves on to payment. init lists the items with a ShopOrderAdapter that also holds the
 * total-price and quantity views, computes the starting total and fetches the user's default
 * address. The address, either the default or one returned by SelectAddressActivity, is recorded
 * by setCurrentAddress in addressId, which submission requires. A store found by phone search and
 * kept ticked adds its id to the order. Submission serialises the items to JSON with fastjson, and
 * a successful response opens OrderPayActivity with the returned order and closes this screen.
 */
package com.dalnotra.vegetables.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalnotra.vegetables.ImageLoaderCfg;
import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.adapter.ShopOrderAdapter;
import com.dalnotra.vegetables.bean.MyAddressBean;
import com.dalnotra.vegetables.bean.OrderInfoBean;
import com.dalnotra.vegetables.bean.OrderSearchStoreBean;
import com.dalnotra.vegetables.bean.ShopCar;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.SharedPreferencesUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetables.view.NoScrollListView;
import com.dalnotra.vegetables.widget.ToastCommom;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class SureOrderActivity extends BaseActivity {
	@ViewInject(R.id.tv_total_price)
	TextView tv_total_price;
	@ViewInject(R.id.tv_buy_num)
	TextView tv_buy_num;
	@ViewInject(R.id.list_view)
	NoScrollListView list_view;
	/**
	 * Items from the "addedProd" extra; the same list is shown by the adapter and serialised when
	 * the order is submitted.
	 */
	private List<ShopCar> addedList;
	public static final int SELECT_FINISH = 0x86;
	@ViewInject(R.id.scroll_view)
	ScrollView scroll_view;
	@ViewInject(R.id.tv_name)
	TextView tv_name;
	@ViewInject(R.id.tv_phone)
	TextView tv_phone;
	@ViewInject(R.id.tv_address)
	TextView tv_address;
	@ViewInject(R.id.ll_no_select)
	LinearLayout ll_no_select;
	@ViewInject(R.id.ll_selected)
	LinearLayout ll_selected;
	@ViewInject(R.id.et_note)
	EditText et_note;
	/**
	 * Null until setCurrentAddress runs; submission stops while it is empty.
	 */
	public String addressId;
	@ViewInject(R.id.rl_search)
	RelativeLayout rl_search;
	@ViewInject(R.id.cb_select_store)
	CheckBox cb_select_store;
	@ViewInject(R.id.tv_search_store)
	TextView tv_search_store;
	@ViewInject(R.id.iv_store_img)
	ImageView iv_store_img;
	@ViewInject(R.id.tv_store_name)
	TextView tv_store_name;
	@ViewInject(R.id.tv_store_score)
	TextView tv_store_score;
	@ViewInject(R.id.et_search_store)
	EditText et_search_store;
	@ViewInject(R.id.tv_join_car)
	TextView tv_join_car;
	String flag;
	/**
	 * The store from the last successful search; it is kept even if the checkbox is later cleared.
	 */
	private OrderSearchStoreBean.SearchStore searchStore;
	/**
	 * String extra "flag" from the starting Intent, passed unchanged to GenerateOrder.
	 */
	private String orderFlag;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_sure_order);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setTopTitle("确认订单");
		orderFlag = getIntent().getStringExtra("flag");
		// Starts in the no-address state until a default or picked address arrives.
		ll_no_select.setVisibility(View.VISIBLE);
		ll_selected.setVisibility(View.GONE);
		addedList = (List<ShopCar>) getIntent().getExtras().getSerializable(
				"addedProd");
		list_view.setAdapter(new ShopOrderAdapter(this, addedList,
				tv_total_price, tv_buy_num));
		try {
			// Sums tprice times num for each item. An empty num is set to "1" in the item itself,
			// so the serialised order carries it too. For tprice "2.5" with num "3" and tprice "4"
			// with an empty num, the total is 7.5 + 4 = 11.5, shown as "11.50". A price or
			// quantity that fails to parse ends the loop, and this block then sets no total,
			// because the exception is dropped.
			double money = 0.00;
			for (ShopCar info : addedList) {
				double price = Double.parseDouble(info.tprice);
				if (TextUtils.isEmpty(info.num)) {
					info.num = "1";
				}
				int num = Integer.parseInt(info.num + "");
				money += price * num;
			}
			// At least one integer digit and exactly two decimals, so 0.5 shows as "0.50".
			DecimalFormat df = new DecimalFormat("##0.00");
			tv_total_price.setText(df.format(money) + "");
		} catch (Exception e) {
		}
		// The sum of quantities, as after a +/-.
		((ShopOrderAdapter) list_view.getAdapter()).totalNumChange();

		getAddressData();
		// Scrolls back to the top so the screen opens at its start.
		scroll_view.smoothScrollTo(0, 0);
	}

	private void getAddressData() {
		String userId = SharedPreferencesUtils.getString(this, "userId", "");
		// No request is made without a stored userId, and the screen stays in the no-address
		// state.
		if (!TextUtils.isEmpty(userId)) {
			NetUtils.getAddressData(userId,
					new NetUtils.OnNetWorkCallBack<MyAddressBean>() {
						@Override
						public void onReturn(MyAddressBean info) {
							if (TextUtils.isEmpty(info.error)) {
								// Takes the first address whose def is "1". If none is marked,
								// nothing is selected and the user must pick an address by hand.
								for (MyAddressBean.Address address : info.address) {
									if (address.def.equals("1")) {
										setCurrentAddress(address.id,
												address.name, address.mobile,
												address.address);
										break;
									}
								}
							} else {
								ToastUtils.show(SureOrderActivity.this,
										info.error);
							}
						}

						@Override
						public void onFailure(HttpException exception,
								String message) {
							ToastUtils.show(SureOrderActivity.this,
									"获取默认地址失败，请手动选择");
						}
					});
		}
	}

	@OnClick({ R.id.rlAddress, R.id.tvSureOrder, R.id.tv_search_store,
			R.id.rl_search, R.id.tv_join_car })
	public void toClick(View view) {
		switch (view.getId()) {
		case R.id.rlAddress:
			Intent intent = new Intent(this, SelectAddressActivity.class);
			startActivityForResult(intent, SELECT_FINISH);
			break;
		case R.id.tvSureOrder:
			// Submission needs a selected address and at least one item; an empty item list
			// returns without any message.
			if (TextUtils.isEmpty(addressId)) {
				ToastUtils.show(this, "您还没有选择收货地址");
				return;
			}
			if (addedList == null || addedList.isEmpty())
				return;
			String note = et_note.getText().toString().trim();
			String userId = SharedPreferencesUtils.getString(this, "userId", "");
			String products = JSON.toJSONString(addedList);
			// Stays "-1" unless a search found a store and its checkbox is ticked.
			String storeId = "-1";
			if (searchStore != null && cb_select_store.isChecked()) {
				storeId = searchStore.id;
			}
			NetUtils.GenerateOrder(userId, storeId, addressId, note, products,
					"ZCLM" + userId, orderFlag,
					new NetUtils.OnNetWorkCallBack<OrderInfoBean>() {
						@Override
						public void onReturn(OrderInfoBean info) {
							if (TextUtils.isEmpty(info.error)) {
								Intent intent = new Intent(
										SureOrderActivity.this,
										OrderPayActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("order", info.order);
								intent.putExtras(bundle);
								startActivity(intent);
								// Finishing here means pressing back on the payment screen does
								// not return to this already created order.
								finish();
							} else {
								ToastUtils.show(SureOrderActivity.this,
										info.error);
							}
						}

						@Override
						public void onFailure(HttpException exception,
								String message) {
							ToastUtils.show(SureOrderActivity.this, "连接服务器失败");
						}
					});
			break;
		case R.id.rl_search:
			// Tapping the found store's row toggles whether that store is used for the order.
			cb_select_store.setChecked(!cb_select_store.isChecked());
			break;
		case R.id.tv_search_store:
			String searchStr = et_search_store.getText().toString().trim();
			// An empty phone query shows a prompt and sends no request.
			if (TextUtils.isEmpty(searchStr)) {
				ToastCommom.createToastConfig().ToastShow(this, "请输入商铺手机号");
				return;
			}
			loadingDialog.show();
			NetUtils.storeSearchStore(searchStr,
					new NetUtils.OnNetWorkCallBack<OrderSearchStoreBean>() {
						@Override
						public void onReturn(OrderSearchStoreBean info) {
							loadingDialog.dismiss();
							if (TextUtils.isEmpty(info.error)) {
								// A successful search replaces any earlier found store and reveals
								// its row; the checkbox state is left as it was.
								searchStore = info.store;
								rl_search.setVisibility(View.VISIBLE);
								ImageLoader.getInstance().displayImage(
										info.store.head, iv_store_img,
										ImageLoaderCfg.options);
								tv_store_name.setText(info.store.name);
								tv_store_score.setText("服务态度:" + info.store.server);
							} else {
								ToastCommom.createToastConfig().ToastShow(
										SureOrderActivity.this, info.error);
							}
						}

						@Override
						public void onFailure(HttpException exception,
								String message) {
							loadingDialog.dismiss();
							ToastCommom.createToastConfig().ToastShow(SureOrderActivity.this, "连接服务器失败");
						}
					});
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 111 must come with a data Intent. Its addressId becomes the one the order uses.
		if (requestCode == SELECT_FINISH && resultCode == 111) {
			setCurrentAddress(data.getStringExtra("addressId"),
					data.getStringExtra("addressName"),
					data.getStringExtra("addressPhone"),
					data.getStringExtra("address"));
		}
	}

	public void setCurrentAddress(String addressId, String addressName,
			String addressPhone, String address) {
		// Switches to the selected-address layout and stores the id that submission checks.
		ll_no_select.setVisibility(View.GONE);
		ll_selected.setVisibility(View.VISIBLE);
		tv_name.setText(addressName);
		tv_phone.setText(addressPhone);
		tv_address.setText(address);
		this.addressId = addressId;
	}

}
