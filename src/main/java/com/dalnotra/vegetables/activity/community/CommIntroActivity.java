/*
 * Displays the text passed in the "detail" extra, which CommDetailActivity fills with the market's
 * about text, and offers a share sheet.
 */
package com.dalnotra.vegetables.activity.community;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.widget.ShareDialog;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class CommIntroActivity extends BaseActivity {
	@ViewInject(R.id.tv_detail)
	private TextView tv_detail;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_intro);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		String detail = getIntent().getStringExtra("detail");
		// A missing extra gives null, which the TextView shows as empty text.
		tv_detail.setText(detail);
	}
	/**
	 * 点击分享按钮
	 * @param v
	 */
	@OnClick({R.id.one_share})
	public void toClick(View v) {
		// Each click on one_share opens a new ShareDialog styled as an action sheet.
		ShareDialog dialog = new ShareDialog(CommIntroActivity.this, R.style.ActionSheetDialogStyle);
		dialog.show();
	}
}
