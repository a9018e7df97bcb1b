/*
 * Sets the "确认订单" title and fills the food list from ShopOrderAdapter. Tapping the address row
 * goes to SelectAddressActivity, and tapping the confirm button opens OrderPayActivity.
 */
package com.dalnotra.vegetables.activity.cookbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.activity.shop.OrderPayActivity;
import com.dalnotra.vegetables.activity.shop.SelectAddressActivity;
import com.dalnotra.vegetables.adapter.ShopOrderAdapter;
import com.dalnotra.vegetabless.R;
import com.leaf.library.widget.MyListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * Order confirmation screen. Its adapter is built from the context alone.
 */
public class FoodOrderActivity extends BaseActivity {

	@ViewInject(R.id.lvFood)
	private MyListView lvFood;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_food_order);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setTopTitle("确认订单");
		lvFood.setAdapter(new ShopOrderAdapter(this));
	}

	@OnClick({ R.id.rlAddress, R.id.tvSureOrder })
	public void toClick(View v) {
		switch (v.getId()) {
		case R.id.rlAddress:
			gotoActivity(SelectAddressActivity.class, false);
			break;
		case R.id.tvSureOrder:
			// The payment screen is started with no extras, so it gets nothing about the order
			// from this screen.
			Intent intent = new Intent(this, OrderPayActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
