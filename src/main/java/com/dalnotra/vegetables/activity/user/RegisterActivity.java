/*
 * Registers an account with a phone number, an SMS code and a password entered twice. getCode asks
 * the server to send the code and keeps the code the server returns in smsCode. register checks
 * the inputs locally, comparing the typed code with smsCode, before calling NetUtils.register. On
 * success the trimmed phone and password go into shared preferences and the screen closes with
 * result code 111.
 */
package com.dalnotra.vegetables.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.bean.BaseResult;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.SharedPreferencesUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 注册: on success the phone and password are stored for LoginActivity, which fills them in.
 */
public class RegisterActivity extends BaseActivity {

	@ViewInject(R.id.etName) protected EditText etName;
	@ViewInject(R.id.etPwd) protected EditText etPwd;
	@ViewInject(R.id.et_cpwd) protected EditText et_cpwd;
	@ViewInject(R.id.etCode) protected EditText etCode;
	/**
	 * Null until getCode succeeds, so register rejects any code typed before a code was requested.
	 */
	private String smsCode;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_register);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setTopTitle("注册");
	}

	@OnClick({R.id.tvGetCode, R.id.tvRegister, R.id.tvAgreement})
	public void toClick(View v) {
		switch (v.getId()) {
		case R.id.tvGetCode:
			getCode();
			break;
		case R.id.tvRegister:
			register();
			break;
		case R.id.tvAgreement:
			startActivity(new Intent(this, UserAgentActivity.class));
			break;
		}
	}

	private void getCode() {
		String phone = etName.getText().toString().trim();
		// Only the length is checked, so any 11 characters are accepted.
		if (phone.length() != 11) {
			ToastUtils.show(this, "手机号格式不正确");
			return;
		}
		NetUtils.getSmsCode(phone, "1", new NetUtils.OnNetWorkCallBack<BaseResult>() {
			@Override
			public void onReturn(BaseResult info) {
				if (TextUtils.isEmpty(info.error)) {
					smsCode = info.scode;
					ToastUtils.show(RegisterActivity.this, "已发送验证码到您的手机");
				} else {
					ToastUtils.show(RegisterActivity.this, info.error);
				}
			}

			@Override
			public void onFailure(HttpException error, String message) {
				ToastUtils.show(RegisterActivity.this, "连接服务器失败");
			}
		});
	}

	private void register() {
		final String phone = etName.getText().toString().trim();
		final String password = etPwd.getText().toString().trim();
		String code = etCode.getText().toString().trim();
		// The checks run in order and stop at the first failure: phone length, code match,
		// password length, then confirmation.
		if (phone.length() != 11) {
			ToastUtils.show(this, "手机号格式不正确");
		} else if (TextUtils.isEmpty(code) || !code.equals(smsCode)) {
			ToastUtils.show(this, "验证码不正确");
		} else if (password.length() < 6 || password.length() > 16) {
			ToastUtils.show(this, "密码不能小于6位或大于16位");
		} else if (!password.equals(et_cpwd.getText().toString().trim())) {
			ToastUtils.show(this, "请检查密码和确认密码是否一致");
		} else {
			loadingDialog.show();
			NetUtils.register(phone, password, code, new NetUtils.OnNetWorkCallBack<BaseResult>() {
				@Override
				public void onReturn(BaseResult info) {
					loadingDialog.dismiss();
					if (TextUtils.isEmpty(info.error)) {
						// Saves the trimmed values, which are exactly what the server received.
						SharedPreferencesUtils.saveString(RegisterActivity.this, "phone", phone);
						SharedPreferencesUtils.saveString(RegisterActivity.this, "password", password);
						ToastUtils.show(RegisterActivity.this, "注册成功");
						setResult(111);
						finish();
					} else {
						ToastUtils.show(RegisterActivity.this, info.error);
					}
				}

				@Override
				public void onFailure(HttpException error, String message) {
					loadingDialog.dismiss();
					ToastUtils.show(RegisterActivity.this, "连接服务器失败");
				}
			});
		}
	}
}
