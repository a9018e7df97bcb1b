/*
 * Shows the share screen, whose tv_share button opens a ShareDialog in the ActionSheetDialogStyle
 * theme; the dialog does the sharing itself.
 */
package com.dalnotra.vegetables.activity.myself;

import android.os.Bundle;
import android.view.View;

import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.widget.ShareDialog;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 分享好友：把应用分享给好友
 */
public class ShareFriendActivity extends BaseActivity {

	@Override
	public void setLayout() {
		setContentView(R.layout.share_friend);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setTopTitle("分享好友");
	}

	@OnClick(R.id.tv_share)
	public void share(View v) {
		new ShareDialog(this, R.style.ActionSheetDialogStyle).show();
	}
}
