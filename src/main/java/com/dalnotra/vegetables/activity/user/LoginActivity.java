/*
 * Signs the user in with a phone number and password, and opens the registration and find-password
 * screens. login checks the input, calls NetUtils.login and, on success, saves the user's fields
 * to shared preferences, sets a JPush alias, broadcasts "shop_change_action" and returns result
 * 111. Both sub-screens are started with REGISTER_FINISH. When one of them returns 111,
 * onActivityResult refills the form from the saved "phone" and "password" preferences.
 */
package com.dalnotra.vegetables.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.bean.UserBean;
import com.dalnotra.vegetables.utils.MyToastUtils;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.SharedPreferencesUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetables.view.ClearEditText;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Set;

/**
 * 登陆
 * 
 */
public class LoginActivity extends BaseActivity {

	@ViewInject(R.id.etName)
	protected ClearEditText etName;
	@ViewInject(R.id.etPwd)
	protected ClearEditText etPwd;
	
	@ViewInject(R.id.tv_title)
	protected TextView tv_title;

	/**
	 * Written only by isValidate.
	 */
	private String name;
	private String pwd;
	/**
	 * The same request code is used for both registration and find-password, so onActivityResult
	 * handles their results the same way.
	 */
	public static final int REGISTER_FINISH = 123;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_login);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		tv_title.setText("登陆");
		
	}

	@OnClick({ R.id.tvRegister, R.id.tvFindPwd, R.id.tvLogin })
	public void toClick(View v) {
		switch (v.getId()) {
		case R.id.tvRegister:
			intent = new Intent(LoginActivity.this, RegisterActivity.class);
			startActivityForResult(intent, REGISTER_FINISH);
			break;
		case R.id.tvFindPwd:
			// No "flag" extra is sent, so FindPwdActivity uses its default find-password mode.
			intent = new Intent(LoginActivity.this, FindPwdActivity.class);
			startActivityForResult(intent, REGISTER_FINISH);
			break;
		case R.id.tvLogin:
			login();
			break;
		}
	}

	private void login() {
		final String phone = etName.getText().toString().trim();
		String password = etPwd.getText().toString().trim();
		if(TextUtils.isEmpty(phone)){
			ToastUtils.show(LoginActivity.this, "手机号不能为空");
		}else if(phone.length()!=11){
			// The shake is used only for a number of the wrong length, not for an empty one.
			etName.setShakeAnimation();
			ToastUtils.show(LoginActivity.this, "手机号码格式不正确");
		}else if(TextUtils.isEmpty(password)){
			ToastUtils.show(LoginActivity.this, "密码不能为空");
		}else{
			loadingDialog.show();
			NetUtils.login(phone, password, new NetUtils.OnNetWorkCallBack<UserBean>() {

				@Override
				public void onReturn(UserBean info) {
					loadingDialog.dismiss();
					// Empty error means success, and info.user is then read without a null check.
					if (TextUtils.isEmpty(info.error)) {
						// "mobile" stores the phone number as typed, while the other keys store
						// values from the server.
						SharedPreferencesUtils.saveString(LoginActivity.this, "userId", info.user.id);
						SharedPreferencesUtils.saveString(LoginActivity.this, "nickname", info.user.nick);
						SharedPreferencesUtils.saveString(LoginActivity.this, "mobile", phone);
						
						SharedPreferencesUtils.saveString(LoginActivity.this, "avatar", info.user.head);
						SharedPreferencesUtils.saveString(LoginActivity.this, "bgpic", info.user.bgpic);
						SharedPreferencesUtils.saveString(LoginActivity.this, "sex", info.user.sex);
						SharedPreferencesUtils.saveString(LoginActivity.this, "certificate", info.user.certificate);
						
						// The JPush alias set next is a fixed prefix followed by the user id.
						SharedPreferencesUtils.saveBoolean(LoginActivity.this, "TOKEN", true);
						
						//jPush 别名
						JPushInterface.setAlias(LoginActivity.this, "ZCLM"+info.user.id,
								new TagAliasCallback() {
									 
				                    // The alias result is ignored, so a failed alias set is
				                    // neither retried nor reported.
				                    @Override
				                    public void gotResult(int arg0, String arg1, Set<String> arg2) {
				                     }
				 
								});
						
						//登录成功后发送广播通知
						sendBroadcast(new Intent("shop_change_action"));
						
						ToastUtils.show(LoginActivity.this, "登陆成功");
						// Result 111 tells the screen that opened login that it succeeded.
						setResult(111);
						finish();
					} else {
						ToastUtils.show(LoginActivity.this, info.error);
					}
				}

				@Override
				public void onFailure(HttpException error, String message) {
					loadingDialog.dismiss();
					ToastUtils.show(LoginActivity.this, "连接服务器失败");
				}
			});
		}
	}

	/**
	 * Returns true only when both fields are non-empty. Otherwise it shows the matching string
	 * resource and moves focus to the empty field.
	 */
	private boolean isValidate() {
		name = etName.getText().toString().trim();
		pwd = etPwd.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			MyToastUtils.showShortToast(getApplicationContext(),
					getResources().getString(R.string.input_name));
			etName.requestFocus();
		} else if (TextUtils.isEmpty(pwd)) {
			MyToastUtils.showShortToast(getApplicationContext(),
					getResources().getString(R.string.input_pwd));
			etPwd.requestFocus();
		} else {
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Missing preference keys default to "", so the fields are cleared rather than left
		// unchanged.
		if (requestCode == REGISTER_FINISH && resultCode == 111) {
			String phone = SharedPreferencesUtils.getString(this, "phone","");
			String password = SharedPreferencesUtils.getString(this,"password", "");
			etName.setText(phone);
			etPwd.setText(password);
		}
	}
}
