/*
 * Success screen shown after publishing. Both the title-bar back action and the system Back key
 * start CookBookAct and close this screen, and the share button opens ShareDialog.
 */
package com.dalnotra.vegetables.activity.cookbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.widget.ShareDialog;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class PublishAct extends BaseActivity {

	@ViewInject(R.id.publish_success_share)
	private Button share;

	@Override
	public void setLayout() {
		setContentView(R.layout.publish);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setTopTitle("发布成功");
	}

	@Override
	public void goback(View view) {
		// After the base class handling, the call to onBackPressed sends the back arrow to the
		// same place as the Back key.
		super.goback(view);
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// super is not called: Back starts CookBookAct and closes this screen.
		intent = new Intent(this, CookBookAct.class);
		startActivity(intent);
		finish();
	}

	@OnClick(R.id.publish_success_share)
	public void todo(View v) {
		switch (v.getId()) {
		// Uses the same action-sheet dialog style as the share button on the recipe detail screen.
		case R.id.publish_success_share:
			ShareDialog dialog = new ShareDialog(this,
					R.style.ActionSheetDialogStyle);
			dialog.show();
			break;
		default:
			break;
		}
	}
}
