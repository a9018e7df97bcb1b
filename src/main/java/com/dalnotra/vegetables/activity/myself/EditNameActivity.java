/*
 * Lets the user edit the nickname. The field starts with the "nickname" value from
 * SharedPreferences, and the save button hands the trimmed text back to the calling screen instead
 * of storing it.
 */
package com.dalnotra.vegetables.activity.myself;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.utils.SharedPreferencesUtils;
import com.dalnotra.vegetables.widget.ClearEditText;
import com.dalnotra.vegetables.widget.ToastCommom;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 修改昵称
 * */
public class EditNameActivity extends BaseActivity {
	@ViewInject(R.id.ed_username)
	private ClearEditText ed_username;

	
	@Override
	public void setLayout() {
		setContentView(R.layout.activity_editname);
		
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setTopTitle("昵称");
		
		ed_username.setText(SharedPreferencesUtils.getString(this, "nickname", ""));
		setRightBtn("保存", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String newname=ed_username.getText().toString().trim();
				// A name that is empty after trimming, such as three spaces, shows a toast and
				// keeps the screen open.
				if(TextUtils.isEmpty(newname)){
					ToastCommom.createToastConfig().ToastShow(EditNameActivity.this ,"不接受空白昵称");
				}else{
					Intent intent=new Intent();
					intent.putExtra("name", newname);
					// The caller must check for result code 111 and read the extra "name"; nothing
					// is saved here.
					setResult(111, intent);
					finish();
					
				}
				
			}
		});
		
	}

}
