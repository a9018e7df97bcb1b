/*
 * Tests OrderPayActivity: showing an order, paying through WeChat, using a voucher, and refusing
 * orders that cannot be paid. pay builds a BaseOrder with only id, serial and total and starts the
 * screen with it. WXAPIFactory.setPaidForTest decides the WeChat answer. payWithWeChat takes the
 * Intent the pay screen starts and runs WXPayEntryActivity with it, so the outcome toast and the
 * screens that close come from the entry activity.
 */
package com.dalnotra.vegetables.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.dalnotra.vegetables.MyApplication;
import com.dalnotra.vegetables.bean.BaseOrder;
import com.dalnotra.vegetables.wxapi.WXPayEntryActivity;
import com.dalnotra.vegetabless.R;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class PayTest extends ShopTestSupport {

	@After
	public void unpaid() {
		// Runs after every test so a paid answer set by one test does not carry into the next.
		WXAPIFactory.setPaidForTest(false);
	}

	/** The pay screen as an order's 立即付款 opens it, for one of user 2's seeded orders. */
	private static OrderPayActivity pay(String id, String serial, double total) {
		login("2");
		BaseOrder order = new BaseOrder();
		order.id = id;
		order.serial = serial;
		order.total = total;
		Bundle bundle = new Bundle();
		bundle.putSerializable("order", order);
		return start(OrderPayActivity.class, new Intent(MyApplication.context, OrderPayActivity.class).putExtras(bundle));
	}

	/** Pays with WeChat and gives the pay entry the WeChat stand-in brought up with its answer. */
	private static WXPayEntryActivity payWithWeChat(OrderPayActivity pay) {
		click(pay, R.id.tv_pay);
		// The WeChat request goes out asynchronously, so the test waits until an activity start
		// has been recorded.
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		Intent reply = shadowOf(pay).getNextStartedActivity();
		// activityInfo.targetActivity is set for an activity alias, so the reply resolves to an
		// alias pointing at WXPayEntryActivity.
		assertEquals(WXPayEntryActivity.class.getName(), MyApplication.context.getPackageManager()
				.resolveActivity(reply, 0).activityInfo.targetActivity);
		return start(WXPayEntryActivity.class, reply);
	}

	@Test
	public void payShowsTheOrderAndWeChatAnswersUnpaid() {
		OrderPayActivity pay = pay("1", "201612010001", 13.5);
		assertEquals("201612010001", text(pay, R.id.tv_serial));
		// A total of 13.5 is shown with two decimals.
		assertEquals("13.50", text(pay, R.id.tv_total));
		WXPayEntryActivity entry = payWithWeChat(pay);
		assertEquals("支付失败", awaitToast());
		assertTrue(entry.isFinishing());
		// An unpaid answer closes only the entry, leaving the pay screen open to try again.
		assertFalse(pay.isFinishing());
	}

	@Test
	public void aPaidAnswerClosesPayAndShowsSuccess() {
		OrderPayActivity pay = pay("1", "201612010001", 13.5);
		WXAPIFactory.setPaidForTest(true);
		WXPayEntryActivity entry = payWithWeChat(pay);
		assertEquals("支付成功", awaitToast());
		waitFor(() -> pay.isFinishing());
		// On success the pay screen closes and the entry opens PaySucessActivity.
		PaySucessActivity success = opened(entry, PaySucessActivity.class);
		assertEquals("支付成功", text(success, R.id.tv_title));
	}

	@Test
	public void aChosenVoucherIsUsedUp() {
		OrderPayActivity pay = pay("1", "201612010001", 13.5);
		click(pay, R.id.rl_djq);
		ShadowActivity.IntentForResult choose = request(pay, UseDjqAct.class);
		UseDjqAct djq = start(UseDjqAct.class, choose.intent);
		ListView list = awaitRows(root(djq), R.id.plv, 2);
		assertEquals("有效期:2027 01-31", text(list.getChildAt(0), R.id.tv_time));
		list.performItemClick(list.getChildAt(0), 0, 0);
		returnResult(pay, choose, djq);
		waitFor(() -> text(pay, R.id.tv_djq).equals("已使用代金券"));
		// The chosen voucher is removed from the user's record, leaving only the one with id "2".
		assertEquals(1, server.state.user("13900000002").getJSONArray("coupon").size());
		assertEquals("2", server.state.user("13900000002").getJSONArray("coupon").getJSONObject(0).getString("id"));
	}

	@Test
	public void anOrderNoLongerUnpaidIsRefused() {
		// Order "2" is one that can no longer be paid, and opening the screen already raises the
		// refusal.
		OrderPayActivity pay = pay("2", "201612020002", 44);
		assertEquals("该订单已不能支付", awaitToast());
		// Clearing the recorded toasts lets the next awaitToast see the one from tapping pay, not
		// the one from opening.
		org.robolectric.shadows.ShadowToast.reset();
		click(pay, R.id.tv_pay);
		assertEquals("该订单已不能支付", awaitToast());
		// The refusal starts nothing, so WeChat is never asked.
		assertEquals(null, shadowOf(pay).getNextStartedActivity());
	}

	@Test
	public void payWithoutAnOrderOnlySaysSo() {
		// Started with no "order" extra at all.
		OrderPayActivity pay = start(OrderPayActivity.class);
		click(pay, R.id.tv_pay);
		assertEquals("订单不存在", awaitToast());
	}
}
