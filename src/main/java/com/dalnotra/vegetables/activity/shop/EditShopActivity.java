/*
 * Lets the user edit the cart. Cart lines are loaded into list, which ShopEtAdapter shares, so
 * changing list and calling notifyChange redraws the rows. Selection lives in each
 * ShopCar.isChecked flag, and the adapter reports back through onChange to keep the 全选 box in
 * step. Deleting sends the checked ids in one request and, on success, drops the same lines
 * locally instead of reloading.
 */
package com.dalnotra.vegetables.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.adapter.ShopEtAdapter;
import com.dalnotra.vegetables.bean.IndexBean;
import com.dalnotra.vegetables.bean.ShopCar;
import com.dalnotra.vegetables.bean.ShopCarBean;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 编辑购物车: the cart's lines, whose quantities ShopEtAdapter sends at once (prod/addscar); 全选 and 删除 of the
 * chosen lines (prod/delcar). The cart page is a pager of MainActivity and gets no result, so closing this
 * screen sends it "shop_change_action" to reload.
 */
public class EditShopActivity extends BaseActivity {

	@ViewInject(R.id.lv_shop)
	private ListView lv_shop;
	@ViewInject(R.id.cb_all)
	private CheckBox cb_all;
	/**
	 * The one list instance handed to the adapter; it is changed in place and never reassigned, so
	 * the adapter always sees the current lines.
	 */
	private List<ShopCar> list = new ArrayList<ShopCar>();
	private ShopEtAdapter adapter;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_edit_shop);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setTopTitle("编辑购物车");
		adapter = new ShopEtAdapter(this, list, loadingDialog);
		lv_shop.setAdapter(adapter);
		NetUtils.getShopcar(GlobalParam.getUserId(this), new NetUtils.OnNetWorkCallBack<ShopCarBean>() {
			@Override
			public void onReturn(ShopCarBean info) {
				if (TextUtils.isEmpty(info.error)) {
					list.addAll(info.prod);
					adapter.notifyChange();
				} else {
					ToastUtils.show(EditShopActivity.this, info.error);
				}
			}

			@Override
			public void onFailure(HttpException e, String mes) {
				ToastUtils.show(EditShopActivity.this, "连接服务器失败");
			}
		});
	}

	/** ShopEtAdapter's report after a line is checked or unchecked. */
	public void onChange(boolean allChecked) {
		cb_all.setChecked(allChecked);
	}

	@OnClick({ R.id.rl_all, R.id.tv_delete })
	public void toClick(View v) {
		switch (v.getId()) {
		case R.id.rl_all:
			// The new state is the opposite of the box, so tapping 全选 when every line is checked
			// clears them all.
			boolean all = !cb_all.isChecked();
			for (ShopCar shopCar : list) {
				shopCar.isChecked = all;
			}
			cb_all.setChecked(all);
			adapter.notifyChange();
			break;
		case R.id.tv_delete:
			delete();
			break;
		}
	}

	private void delete() {
		StringBuilder pids = new StringBuilder();
		for (ShopCar shopCar : list) {
			if (shopCar.isChecked) {
				pids.append(pids.length() == 0 ? "" : ",").append(shopCar.id);
			}
		}
		if (pids.length() == 0) {
			ToastUtils.show(this, "请选择要删除的商品");
			return;
		}
		loadingDialog.show();
		NetUtils.shopcarDel(GlobalParam.getUserId(this), pids.toString(), new NetUtils.OnNetWorkCallBack<IndexBean>() {
			@Override
			public void onReturn(IndexBean info) {
				loadingDialog.dismiss();
				if (TextUtils.isEmpty(info.error)) {
					// Removing through the iterator avoids the ConcurrentModificationException
					// that a removal inside a for-each would throw.
					for (Iterator<ShopCar> it = list.iterator(); it.hasNext();) {
						if (it.next().isChecked) {
							it.remove();
						}
					}
					// No lines stay checked after the removal, so the all box is cleared.
					cb_all.setChecked(false);
					adapter.notifyChange();
					setResult(111);
				} else {
					ToastUtils.show(EditShopActivity.this, info.error);
				}
			}

			@Override
			public void onFailure(HttpException e, String mes) {
				loadingDialog.dismiss();
				ToastUtils.show(EditShopActivity.this, "连接服务器失败");
			}
		});
	}

	@Override
	public void finish() {
		// Sent before super.finish, on every close that goes through finish, including a back
		// press.
		sendBroadcast(new Intent("shop_change_action"));
		super.finish();
	}
}
