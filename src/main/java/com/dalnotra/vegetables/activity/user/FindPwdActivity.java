/*
 * Resets or changes the account password after verifying the user with an SMS code. The "flag"
 * extra chooses the mode: 1 is the find-password mode, and any other value is the change-password
 * mode, which affects the title and what happens on success. getCode checks the phone number,
 * starts a visible countdown on the button and asks the server to send a code, keeping the
 * returned scode in smsCode. changePwd checks every field, including that the typed code matches
 * smsCode, and then calls lostpwd. The timer is shared by getCode, its callbacks and onDestroy.
 */
package com.dalnotra.vegetables.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnotra.vegetables.MyApplication;
import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.bean.BaseResult;
import com.dalnotra.vegetables.bean.UserBean;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.SharedPreferencesUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 找回密码 / 修改密码
 */
public class FindPwdActivity extends BaseActivity {
	
	@ViewInject(R.id.etName) protected  EditText etName;
	@ViewInject(R.id.etPwd) protected  EditText etPwd;
	@ViewInject(R.id.et_cpwd) protected  EditText et_cpwd;
	@ViewInject(R.id.etCode) protected  EditText etCode;
	
	@ViewInject(R.id.tvGetCode) protected TextView tvGetCode;
	@ViewInject(R.id.tvRegister) protected TextView tvRegister;
	/**
	 * Holds the scode from the last successful getSmsCode reply. While it is null,
	 * code.equals(smsCode) is false, so changePwd stops at the "incorrect code" toast.
	 */
	private String smsCode;
	private Timer timer;
	
	private int flag ;
	@Override
	public void setLayout() {
		setContentView(R.layout.activity_find_pwd);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		// Defaults to 1 when the extra is missing, so screens that send no flag get the
		// find-password mode.
		flag =getIntent().getIntExtra("flag",1);
		if(flag==1){
			setTopTitle("找回密码");
		}else{
			setTopTitle("修改密码");
		}
		
	}
	
	@OnClick({R.id.tvGetCode,R.id.tvRegister})
	public void toClick(View v) {
		switch (v.getId()) {
		case R.id.tvGetCode:
			getCode();
			break;
		case R.id.tvRegister:
			changePwd();
			break;
		}
	}

	private void changePwd() {
		final String phone = etName.getText().toString().trim();
		String password = etPwd.getText().toString().trim();
		String cPassword = et_cpwd.getText().toString().trim();
		String code = etCode.getText().toString().trim();
		
		// The checks run in order and only the first failing one shows a toast. The phone number
		// must be exactly 11 characters long.
		if(TextUtils.isEmpty(phone)){
			ToastUtils.show(FindPwdActivity.this, "手机号不能为空");
		}else if(phone.length()!=11){
			ToastUtils.show(FindPwdActivity.this, "格式不正确");
		}
		else if(TextUtils.isEmpty(password)){
			ToastUtils.show(FindPwdActivity.this, "密码不能为空");
		}else if(TextUtils.isEmpty(cPassword)){
			ToastUtils.show(FindPwdActivity.this, "确认密码不能为空");
		}else if(TextUtils.isEmpty(code)){
			ToastUtils.show(FindPwdActivity.this, "验证码不能为空");
		}else if(!code.equals(smsCode)){
			ToastUtils.show(FindPwdActivity.this, "验证码不正确");
		}else if(password.length()<6||password.length()>16){
			ToastUtils.show(FindPwdActivity.this, "密码不能小于6位或大于16位");
		}else if(!password.equals(cPassword)){
			ToastUtils.show(FindPwdActivity.this, "请检查新密码和确认密码是否一致");
		}
		else{
			// The dialog is dismissed in both onReturn and onFailure.
			loadingDialog.show();
			NetUtils.lostpwd(phone, password, code, new NetUtils.OnNetWorkCallBack<UserBean>() {

				@Override
				public void onReturn(UserBean info) {
					loadingDialog.dismiss();
					if (TextUtils.isEmpty(info.error)) {
						if(flag == 1){
						ToastUtils.show(FindPwdActivity.this, "找回密码成功");
						}else{
						ToastUtils.show(FindPwdActivity.this, "密码修改成功");
						// In change mode this clears all saved preferences and broadcasts
						// "shop_change_action", so other screens can react to the session data
						// being gone.
						SharedPreferencesUtils.clear(FindPwdActivity.this);
						MyApplication.context.sendBroadcast(new Intent("shop_change_action"));
						}
						// Result 111 is what LoginActivity checks before refilling its fields.
						setResult(111);
						finish();
					} else {
						ToastUtils.show(FindPwdActivity.this, info.error);
					}
				}

				@Override
				public void onFailure(HttpException error, String message) {
					loadingDialog.dismiss();
					ToastUtils.show(FindPwdActivity.this, "连接服务器失败");
				}
			});
		}
		
	}

	private void getCode() {
		final String phone = etName.getText().toString().trim();
		if(TextUtils.isEmpty(phone)){
			ToastUtils.show(FindPwdActivity.this, "手机号不能为空");
		}else if(phone.length()!=11){
			ToastUtils.show(FindPwdActivity.this, "手机号格式不正确");
		}else{
			// The button stays disabled until the countdown ends or the request fails, so the user
			// cannot start a second countdown during this time.
			tvGetCode.setEnabled(false);
			timer = new Timer();
			//60秒倒计时，结束后恢复按钮
			timer.schedule(new TimerTask() {
				// Starts at 61 and decrements before it is shown. The first tick, after 1000 ms,
				// shows 60. The tick at about 61 s shows 0, and the next tick makes time -1, which
				// restores the button.
				int time = 61;
				@Override
				public void run() {
					time--;
					if(time>=0){
						// TimerTask runs on the Timer's own thread, so changes to the view are
						// posted to the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								tvGetCode.setText(time+"秒");
							}
						});
					}else{
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								tvGetCode.setText("获取验证码");
								tvGetCode.setEnabled(true);
								timer.cancel();
							}
						});
					}
				}
			}, 1000,1000);
			
			// The code request is sent while the countdown is already running.
			NetUtils.getSmsCode(phone, "0",new NetUtils.OnNetWorkCallBack<BaseResult>() {
				@Override
				public void onReturn(BaseResult info) {
					// When the server returns an error, the countdown keeps running and the button
					// stays disabled until it ends.
					if(TextUtils.isEmpty(info.error)){
						smsCode = info.scode;
						ToastUtils.show(FindPwdActivity.this, "已发送验证码到您的手机");
					}else{
						ToastUtils.show(FindPwdActivity.this, info.error);
					}
				}

				@Override
				public void onFailure(HttpException error, String message) {
					 // A network failure stops the countdown at once and re-enables the button so
					 // the user can retry.
					 timer.cancel();
					 tvGetCode.setText("获取验证码");
					 tvGetCode.setEnabled(true);
					 ToastUtils.show(FindPwdActivity.this, "连接服务器失败");
				}
			});
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// timer is still null if getCode never got past its checks.
		if (timer != null) {
			timer.cancel();
		}
	}

}
