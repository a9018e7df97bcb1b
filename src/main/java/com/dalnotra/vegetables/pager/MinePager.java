package com.dalnotra.vegetables.pager;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetables.activity.shop.SelectAddressActivity;
import com.dalnotra.vegetabless.R;

/**
 * 我的: the user's entry; logged out it opens the login screen.
 */
public class MinePager extends BasePager {

	private TextView tv_user;
	private TextView tv_address;

	public MinePager(Context context) {
		super(context);
		initData();
	}

	@Override
	public View initView() {
		View view = View.inflate(context, R.layout.pager_mine, null);
		tv_user = (TextView) view.findViewById(R.id.tv_user);
		tv_address = (TextView) view.findViewById(R.id.tv_address);
		return view;
	}

	@Override
	public void initData() {
		tv_user.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalParam.isLogin(context, true);
			}
		});
		// 收货地址: flag 1 makes a tapped address open for editing
		tv_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (GlobalParam.isLogin(context, true)) {
					context.startActivity(new Intent(context, SelectAddressActivity.class).putExtra("flag", 1));
				}
			}
		});
	}
}
