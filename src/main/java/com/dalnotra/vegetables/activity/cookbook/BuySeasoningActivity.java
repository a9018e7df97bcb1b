package com.dalnotra.vegetables.activity.cookbook;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.adapter.BuyFoodAdapter;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * Lists seasonings to buy with BuyFoodAdapter, reusing the buy-food layout.
 */
public class BuySeasoningActivity extends BaseActivity {

	@ViewInject(R.id.lvBuy)
	private ListView lvBuy;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_buy_food);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setTopTitle("购买调味料");
		// The "取消" button closes this screen.
		setRightBtn2("取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lvBuy.setAdapter(new BuyFoodAdapter(this));
	}

	@OnClick({ R.id.btn_pay })
	public void toClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pay:
			// The pay button opens the order screen.
			gotoActivity(FoodOrderActivity.class, false);
			break;

		default:
			break;
		}
	}

}
