/*
 * Tests login, registration, password recovery, the agreement and web pages, and MainActivity's
 * page extra. A login or registration is checked on screen and in its effects: the user fields
 * saved in SharedPreferences, result 111 handed to the opener, and the user records in
 * server.state. Verification codes are read from server.state.code for the number they went to.
 * Submitting such a code under another number shows the server ties each code to its number.
 */
package com.dalnotra.vegetables.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalnotra.vegetables.MyApplication;
import com.dalnotra.vegetables.TestSupport;
import com.dalnotra.vegetables.activity.MainActivity;
import com.dalnotra.vegetables.activity.home.WebActivity;
import com.dalnotra.vegetables.utils.SharedPreferencesUtils;
import com.dalnotra.vegetabless.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class AccountTest extends TestSupport {

	/**
	 * Wraps the finish check as a Callable for waitFor.
	 */
	private static Callable<Boolean> finished(final Activity activity) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		};
	}

	private static String pref(String key) {
		// An absent key reads as "", which the failed-login test relies on.
		return SharedPreferencesUtils.getString(MyApplication.context, key, "");
	}

	@Test
	public void loginStoresTheUserAndReturns111() {
		LoginActivity login = start(LoginActivity.class);
		assertEquals("登陆", ((TextView) login.findViewById(R.id.tv_title)).getText().toString());
		type(login, R.id.etName, "13900000002");
		type(login, R.id.etPwd, "abc123");
		click(login, R.id.tvLogin);
		// Login closes itself on success, so its result and the saved fields are checked only
		// after it finishes.
		waitFor(finished(login));
		assertEquals(111, shadowOf(login).getResultCode());
		assertEquals("2", pref("userId"));
		assertEquals("李小花", pref("nickname"));
		assertEquals("13900000002", pref("mobile"));
	}

	@Test
	public void loginWithAWrongPasswordShowsTheServersError() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.etName, "13900000002");
		type(login, R.id.etPwd, "wrong1");
		click(login, R.id.tvLogin);
		assertEquals("用户名或密码错误", awaitToast());
		// A refused login leaves userId unset.
		assertEquals("", pref("userId"));
	}

	@Test
	public void loginChecksThePhoneBeforeSending() {
		LoginActivity login = start(LoginActivity.class);
		// A seven-digit number is refused with the format toast.
		type(login, R.id.etName, "1390000");
		type(login, R.id.etPwd, "abc123");
		click(login, R.id.tvLogin);
		assertEquals("手机号码格式不正确", awaitToast());
	}

	@Test
	public void unreachableServerShowsTheFailureOnTheMainThread() {
		// Going offline before starting makes the login request fail, and that failure still has
		// to appear as a toast.
		offline();
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.etName, "13900000002");
		type(login, R.id.etPwd, "abc123");
		click(login, R.id.tvLogin);
		assertEquals("连接服务器失败", awaitToast());
	}

	@Test
	public void registerFromLoginFillsTheLoginForm() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.tvRegister);
		ShadowActivity.IntentForResult opened = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(RegisterActivity.class.getName(), opened.intent.getComponent().getClassName());

		RegisterActivity register = start(RegisterActivity.class, opened.intent);
		type(register, R.id.etName, "13700000003");
		click(register, R.id.tvGetCode);
		assertEquals("已发送验证码到您的手机", awaitToast());
		// Uses the code the server issued for this number.
		type(register, R.id.etCode, server.state.code("13700000003"));
		type(register, R.id.etPwd, "secret7");
		type(register, R.id.et_cpwd, "secret7");
		click(register, R.id.tvRegister);
		waitFor(finished(register));
		assertEquals(111, shadowOf(register).getResultCode());
		assertEquals("secret7", server.state.user("13700000003").getString("passwd"));

		// The result carries no Intent, yet the form fills in, so login does not take the number
		// and password from the result data.
		shadowOf(login).receiveResult(opened.intent, 111, null);
		assertEquals("13700000003", ((TextView) login.findViewById(R.id.etName)).getText().toString());
		assertEquals("secret7", ((TextView) login.findViewById(R.id.etPwd)).getText().toString());
	}

	@Test
	public void registerRefusesAWrongCode() {
		RegisterActivity register = start(RegisterActivity.class);
		type(register, R.id.etName, "13700000003");
		click(register, R.id.tvGetCode);
		awaitToast();
		// Any code other than the issued one is refused, and no user is created.
		type(register, R.id.etCode, "000000x");
		type(register, R.id.etPwd, "secret7");
		type(register, R.id.et_cpwd, "secret7");
		click(register, R.id.tvRegister);
		assertEquals("验证码不正确", awaitToast());
		assertEquals(null, server.state.user("13700000003"));

		// the server checks the code against the number it was sent to
		type(register, R.id.etName, "13700000004");
		type(register, R.id.etCode, server.state.code("13700000003"));
		// Clears the recorded toasts so the next awaitToast sees the new refusal.
		ShadowToast.reset();
		click(register, R.id.tvRegister);
		assertEquals("验证码不正确", awaitToast());
		assertEquals(null, server.state.user("13700000004"));
	}

	@Test
	public void registeredMobileCannotAskForARegisterCode() {
		RegisterActivity register = start(RegisterActivity.class);
		type(register, R.id.etName, "13900000002");
		click(register, R.id.tvGetCode);
		assertEquals("该手机号已注册", awaitToast());
	}

	@Test
	public void findPasswordSetsTheNewPassword() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.tvFindPwd);
		Intent opened = shadowOf(login).getNextStartedActivity();
		// Built with a controller rather than start so the test can destroy the screen at the end.
		ActivityController<FindPwdActivity> controller = Robolectric.buildActivity(FindPwdActivity.class, opened).setup();
		FindPwdActivity find = controller.get();
		assertEquals("找回密码", ((TextView) find.findViewById(R.id.tv_title)).getText().toString());
		type(find, R.id.etName, "13900000002");
		click(find, R.id.tvGetCode);
		assertEquals("已发送验证码到您的手机", awaitToast());
		type(find, R.id.etCode, server.state.code("13900000002"));
		type(find, R.id.etPwd, "newpass1");
		type(find, R.id.et_cpwd, "newpass1");
		click(find, R.id.tvRegister);
		waitFor(finished(find));
		assertEquals("找回密码成功", awaitToast());
		assertEquals("newpass1", server.state.user("13900000002").getString("passwd"));
		// closing the screen stops the code's countdown, which would otherwise tick into later tests
		controller.destroy();
	}

	@Test
	public void findPasswordRefusesTheCodeSentToAnotherNumber() {
		ActivityController<FindPwdActivity> controller = Robolectric.buildActivity(FindPwdActivity.class).setup();
		FindPwdActivity find = controller.get();
		type(find, R.id.etName, "13900000002");
		click(find, R.id.tvGetCode);
		awaitToast();
		type(find, R.id.etName, "13800000001");
		type(find, R.id.etCode, server.state.code("13900000002"));
		type(find, R.id.etPwd, "newpass1");
		type(find, R.id.et_cpwd, "newpass1");
		ShadowToast.reset();
		click(find, R.id.tvRegister);
		assertEquals("验证码不正确", awaitToast());
		// The other user's password keeps its seeded value.
		assertEquals("123456", server.state.user("13800000001").getString("passwd"));
		controller.destroy();
	}

	@Test
	public void agreementIsOpenedFromRegisterAndShowsTheAsset() {
		RegisterActivity register = start(RegisterActivity.class);
		click(register, R.id.tvAgreement);
		Intent opened = shadowOf(register).getNextStartedActivity();
		UserAgentActivity agreement = start(UserAgentActivity.class, opened);
		WebView web = (WebView) agreement.findViewById(R.id.web_view);
		// The agreement is loaded into the WebView as data, not from a URL, so the check reads
		// getLastLoadData.
		assertTrue(shadowOf(web).getLastLoadData().data.contains("注册及使用条款协议"));
	}

	@Test
	public void webPageLoadsTheGivenUrl() {
		Intent intent = new Intent(MyApplication.context, WebActivity.class).putExtra("url", "http://203.0.113.1:8080/img/a.png");
		WebActivity web = start(WebActivity.class, intent);
		// The url extra is loaded unchanged.
		assertEquals("http://203.0.113.1:8080/img/a.png", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	@Test
	public void pageExtraPicksTheMinePageWhoseEntryOpensLogin() {
		MainActivity main = start(MainActivity.class, new Intent(MyApplication.context, MainActivity.class).putExtra("page", 4));
		// Page 4 selects item 4 of vp_main. With no login, its tv_user entry opens LoginActivity.
		assertEquals(4, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
		click(main, R.id.tv_user);
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
