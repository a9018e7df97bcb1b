/*
 * Receives the ShopCar list as a Serializable extra and shows it through ShopOrderAdapter. On pay,
 * it sends that same list on to SureOrderActivity as "addedProd", while the cancel button only
 * finishes the screen.
 */
package com.dalnotra.vegetables.activity.cookbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.activity.shop.SureOrderActivity;
import com.dalnotra.vegetables.adapter.ShopOrderAdapter;
import com.dalnotra.vegetables.bean.ShopCar;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 * Lists a recipe's ingredients ("type" 1) or seasonings (2) to buy, the "shopCars" from CookBookDetailAct, and hands
 * them with the quantities chosen here to the order confirmation.
 */
public class BuySeasoningActivity extends BaseActivity {

	@ViewInject(R.id.lvBuy)
	private ListView lvBuy;
	private ArrayList<ShopCar> shopCars;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_buy_food);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		// type defaults to 2, so a caller that omits it gets the seasoning title.
		setTopTitle(getIntent().getIntExtra("type", 2) == 1 ? "购买食材" : "购买调味料");
		setRightBtn2("取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		shopCars = (ArrayList<ShopCar>) getIntent().getSerializableExtra("shopCars");
		lvBuy.setAdapter(new ShopOrderAdapter(this, shopCars));
	}

	@OnClick({ R.id.btn_pay })
	public void toClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pay:
			intent = new Intent(this, SureOrderActivity.class);
			// The list sent is the same instance the adapter was built with, so it carries
			// whatever its items hold when pay is tapped.
			intent.putExtra("addedProd", shopCars);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
