/*
 * Static help screen that shows the howtouse layout under a fixed title about using points, with
 * no other behavior.
 */
package com.dalnotra.vegetables.activity.myself;

import android.os.Bundle;

import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetabless.R;

/**
 * 如何使用积分
 * */
public class HowToUseAct extends BaseActivity {

	@Override
	public void setLayout() {
		setContentView(R.layout.howtouse);
		
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setTopTitle("如何使用积分");
		
	}

}
