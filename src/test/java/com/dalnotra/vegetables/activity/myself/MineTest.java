/*
 * Tests the mine page of MainActivity and the screens it opens: the user name and points, logout,
 * messages, nickname editing, the company application form, the firm-member check, sharing the
 * app, and the local contacts store. Each test logs in or saves preferences first, starts
 * activities through Robolectric and drives views by id. Outcomes are read from toasts, started
 * intents, preferences, or the application and user records in the test server's state. The
 * helpers at the top write preferences, read TextView text, start the mine page, and return the
 * class name of the next activity an activity started.
 */
package com.dalnotra.vegetables.activity.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetables.MyApplication;
import com.dalnotra.vegetables.TestSupport;
import com.dalnotra.vegetables.activity.MainActivity;
import com.dalnotra.vegetables.activity.user.LoginActivity;
import com.dalnotra.vegetables.bean.Contacts;
import com.dalnotra.vegetables.dao.ContactsDao;
import com.dalnotra.vegetables.utils.ShareDialogClick;
import com.dalnotra.vegetables.utils.SharedPreferencesUtils;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshListView;
import com.dalnotra.vegetabless.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class MineTest extends TestSupport {

	/**
	 * Writes into the preferences the app reads. Values must therefore be saved before mine()
	 * starts the page for it to show them.
	 */
	private static void save(String key, String value) {
		SharedPreferencesUtils.saveString(MyApplication.context, key, value);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static MainActivity mine() {
		return start(MainActivity.class, new Intent(MyApplication.context, MainActivity.class).putExtra("page", 4));
	}

	/**
	 * getNextStartedActivity takes the next intent off the shadow's queue, so successive calls see
	 * successive launches.
	 */
	private static String opened(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void minePageShowsTheUserAndPointsAndLogsOut() {
		login("2");
		save("nickname", "李小花");
		MainActivity main = mine();
		// The points text only arrives after the server answers, so the test waits for it before
		// reading the user name.
		waitFor(() -> text(main, R.id.tv_points).equals("积分：120"));
		assertEquals("李小花", text(main, R.id.tv_user));
		// After logout the label falls back to the login/register text, and both points and logout
		// are hidden.
		click(main, R.id.tv_logout);
		assertFalse(GlobalParam.isLogin(main, false));
		assertEquals("登录/注册", text(main, R.id.tv_user));
		assertEquals(View.GONE, main.findViewById(R.id.tv_points).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tv_logout).getVisibility());
	}

	@Test
	public void entriesOpenTheirScreensMessagesAfterLogin() {
		MainActivity main = mine();
		// While logged out, the message entry leads to LoginActivity, but the share and how-to-use
		// entries open without a login.
		click(main, R.id.tv_message);
		assertEquals(LoginActivity.class.getName(), opened(main));
		click(main, R.id.tv_share);
		assertEquals(ShareFriendActivity.class.getName(), opened(main));
		click(main, R.id.tv_how_to_use);
		Intent how = shadowOf(main).getNextStartedActivity();
		// The how-to-use intent is started for real so its title can be checked.
		assertEquals("如何使用积分", text(start(HowToUseAct.class, how), R.id.tv_title));
		// The same MainActivity is reused after login("2"), so the login check happens at tap time
		// and the message entry now opens Message_Activity.
		login("2");
		click(main, R.id.tv_message);
		assertEquals(Message_Activity.class.getName(), opened(main));
	}

	@Test
	public void messagesLoadOnOpenAndOneOpensItsDetail() {
		login("2");
		Message_Activity messages = start(Message_Activity.class);
		ListView list = ((PullToRefreshListView) messages.findViewById(R.id.lv_message)).getRefreshableView();
		// The adapter is set only when the first load returns, and user 2 has 2 messages.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// The row at position 1 opens a detail that shows that message's title and time.
		list.performItemClick(null, 1, 1);
		MessageDetailActivity detail = start(MessageDetailActivity.class, shadowOf(messages).getNextStartedActivity());
		assertEquals("订单已发货", text(detail, R.id.tv_msg_title));
		assertEquals("2026-12-02 15:30:00", text(detail, R.id.tv_time));
	}

	@Test
	public void editedNicknameIsSentThenStored() {
		login("2");
		save("nickname", "李小花");
		MainActivity main = mine();
		click(main, R.id.tv_edit_name);
		// EditNameActivity is started for a result, so the IntentForResult is kept to send the
		// result back by hand.
		ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
		EditNameActivity edit = start(EditNameActivity.class, opened.intent);
		assertEquals("李小花", text(edit, R.id.ed_username));
		// The name is padded with spaces, and the stored and sent nickname must be the trimmed
		// value.
		type(edit, R.id.ed_username, " 小花 ");
		click(edit, R.id.tv_right_btn);
		assertTrue(edit.isFinishing());
		// receiveResult hands the edit screen's result code and intent to main, as the system
		// would on return.
		shadowOf(main).receiveResult(opened.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		// The preference changes only once the server has taken the name, so the test waits on it
		// and then checks the server's user record and the label.
		waitFor(() -> SharedPreferencesUtils.getString(main, "nickname", "").equals("小花"));
		assertEquals("小花", server.state.user("13900000002").getString("nick"));
		assertEquals("小花", text(main, R.id.tv_user));
	}

	@Test
	public void blankNicknameIsRefused() {
		// A whitespace-only name is refused with a toast, and the screen stays open.
		EditNameActivity edit = start(EditNameActivity.class);
		type(edit, R.id.ed_username, "  ");
		click(edit, R.id.tv_right_btn);
		assertEquals("不接受空白昵称", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
	}

	@Test
	public void companyApplicationFromTheFirmDialogIsRecorded() throws Exception {
		login("2");
		// With certificate "0", the tv_company tap shows a dialog whose positive button opens
		// CompanyAct.
		save("certificate", "0");
		MainActivity main = mine();
		click(main, R.id.tv_company);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		CompanyAct company = start(CompanyAct.class, shadowOf(main).getNextStartedActivity());

		click(company, R.id.company_address);
		// One region list is tapped three times, at positions 1, 0 and 2, picking each level in
		// turn and giving the three-part region text.
		ListView regions = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.widget_adress_list);
		for (int position : new int[] {1, 0, 2}) {
			regions.performItemClick(null, position, position);
		}
		assertEquals("上海 上海市 浦东新区", text(company, R.id.company_address_tv));

		// Picking a photo starts an upload behind a loading dialog. The form is submitted only
		// after the dialog closes, so the uploaded path is ready.
		pickGalleryPhoto(company, R.id.iv_img1);
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());

		type(company, R.id.et_address, "世纪大道1号");
		type(company, R.id.et_store_name, "花花餐饮");
		type(company, R.id.et_name, "李小花");
		type(company, R.id.et_phone, "13900000002");
		click(company, R.id.company_btn);
		waitFor(company::isFinishing);
		// The application is the first one recorded, so it sits at index 0. Its imgs must hold a
		// path under /upload/.
		JSONObject application = server.state.applications.get(0);
		assertEquals("2", application.getString("id"));
		assertEquals("上海 上海市 浦东新区", application.getString("rid"));
		assertEquals("花花餐饮", application.getString("company"));
		assertTrue(application.getJSONArray("imgs").getString(0).contains("/upload/"));
	}

	@Test
	public void companyPhotoTakenWhileTheFormWasRecreatedIsSent() throws Exception {
		login("2");
		// The photo is taken while CompanyAct is recreated, and the activity handed back must
		// still send it.
		CompanyAct company = takePhotoAcrossRecreation(CompanyAct.class, new Intent(MyApplication.context, CompanyAct.class), R.id.iv_img2);
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		// Every required field gets "x", so the test depends only on the photo.
		for (int id : new int[] {R.id.company_address_tv, R.id.et_address, R.id.et_store_name, R.id.et_name, R.id.et_phone}) {
			type(company, id, "x");
		}
		click(company, R.id.company_btn);
		waitFor(company::isFinishing);
		assertTrue(server.state.applications.get(0).getJSONArray("imgs").getString(0).contains("/upload/"));
	}

	@Test
	public void companyFormRefusesEachMissingFieldInOrder() {
		login("2");
		CompanyAct company = start(CompanyAct.class);
		// fields and toasts are parallel. Submitting with the first i fields filled must give
		// toast i, which pins the order in which the form checks its fields.
		int[] fields = {R.id.company_address_tv, R.id.et_address, R.id.et_store_name, R.id.et_name, R.id.et_phone};
		String[] toasts = {"请选择地区", "请输入详细地址", "请输入店铺名称", "请输入联系人", "请输入联系人电话"};
		for (int i = 0; i < fields.length; i++) {
			click(company, R.id.company_btn);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			type(company, fields[i], "x");
		}
		// The last submit happened before the phone field was typed, so nothing may have reached
		// the server.
		assertTrue(server.state.applications.isEmpty());
	}

	@Test
	public void firmUserIsToldSoAndIsFirmUser2NeverPrompts() {
		// The check is false while logged out. For user 1 with certificate "1" it is true, and the
		// tv_company tap only shows a toast.
		assertFalse(GlobalParam.isFirmUserWithoutPrompt(MyApplication.context));
		login("1");
		save("certificate", "1");
		assertTrue(GlobalParam.isFirmUserWithoutPrompt(MyApplication.context));
		MainActivity main = mine();
		click(main, R.id.tv_company);
		assertEquals("您已经是企业会员", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// With certificate "0", the check must return false and still show no dialog and start
		// nothing, unlike the tv_company tap.
		save("certificate", "0");
		assertFalse(GlobalParam.isFirmUserWithoutPrompt(main));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void shareFriendSharesTheAppOnEveryPlatform() {
		ShareFriendActivity share = start(ShareFriendActivity.class);
		// buttons and platforms are parallel: each button in the share sheet must share to the
		// ShareSDK platform at the same index.
		int[] buttons = {R.id.widget_share_moments, R.id.widget_share_qq, R.id.widget_share_sina, R.id.widget_share_wechat,
				R.id.widget_share_tencent, R.id.widget_share_qzone};
		String[] platforms = {WechatMoments.NAME, QQ.NAME, SinaWeibo.NAME, Wechat.NAME, TencentWeibo.NAME, QZone.NAME};
		for (int i = 0; i < buttons.length; i++) {
			// The sheet is reopened each round because tapping a platform closes it.
			click(share, R.id.tv_share);
			Dialog sheet = ShadowDialog.getLatestDialog();
			sheet.findViewById(buttons[i]).performClick();
			assertFalse(sheet.isShowing());
			Platform.ShareParams params = ShareSDK.getPlatform(platforms[i]).getShareParams();
			assertEquals("生鲜电商一站式购销平台！营销策划一站式解决方案。", params.text);
			assertEquals(ShareDialogClick.LOGO_IMG_PATH, params.imagePath);
		}
		// The logo image used by every share must exist on disk and not be empty.
		assertTrue(new File(ShareDialogClick.LOGO_IMG_PATH).length() > 0);
	}

	@Test
	public void contactsAreKeptPerFlagAndAPhoneOnceAFlag() {
		// Contacts are keyed by phone within each flag. A second name for the same phone under GET
		// replaces the first, while the SEND row for that phone stays separate.
		ContactsDao dao = new ContactsDao(MyApplication.context);
		dao.saveContacts("张三", "13511111111", ContactsDao.GET);
		dao.saveContacts("李四", "13522222222", ContactsDao.GET);
		dao.saveContacts("张三", "13511111111", ContactsDao.SEND);
		dao.saveContacts("张老三", "13511111111", ContactsDao.GET);
		List<Contacts> get = dao.getContacts(ContactsDao.GET);
		assertEquals(2, get.size());
		for (Contacts c : get) {
			assertEquals(c.phone.equals("13511111111") ? "张老三" : "李四", c.name);
		}
		List<Contacts> send = dao.getContacts(ContactsDao.SEND);
		assertEquals(1, send.size());
		assertEquals("张三", send.get(0).name);
	}
}
