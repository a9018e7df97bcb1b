package com.dalnotra.vegetables.pager;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetabless.R;

/**
 * 我的: the user's entry; logged out it opens the login screen.
 */
public class MinePager extends BasePager {

	private TextView tv_user;

	public MinePager(Context context) {
		super(context);
		initData();
	}

	@Override
	public View initView() {
		View view = View.inflate(context, R.layout.pager_mine, null);
		tv_user = (TextView) view.findViewById(R.id.tv_user);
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
	}
}
