/*
 * Shows the static payment-success layout under the 支付成功 title; it reads no extras and starts
 * nothing.
 */
package com.dalnotra.vegetables.activity.shop;

import android.os.Bundle;

import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetabless.R;

/**
 * 支付成功: shown with no extras after WeChat answers paid (WXPayEntryActivity).
 */
public class PaySucessActivity extends BaseActivity {

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_pay_sucess);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setTopTitle("支付成功");
	}
}
