/*
 * Tests the order screens: the order list tabs, same-city delivery detail and courier rating, the
 * order detail with its actions for each state, and the order comment form. reply() makes the
 * app's own NetUtils calls against the test server, so assertions check what the backend now holds
 * and not only the screen. order() takes an order from the full list and forces a state, and
 * detail() starts OrderDetailActivity with it the way the list would. shown() finds the pager page
 * currently visible, and confirm() answers the latest dialog.
 */
package com.dalnotra.vegetables.activity.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;

import com.dalnotra.vegetables.MyApplication;
import com.dalnotra.vegetables.activity.MainActivity;
import com.dalnotra.vegetables.activity.shop.OrderPayActivity;
import com.dalnotra.vegetables.activity.shop.ShopTestSupport;
import com.dalnotra.vegetables.bean.BaseOrder;
import com.dalnotra.vegetables.bean.Comment;
import com.dalnotra.vegetables.bean.DriverOrderBean;
import com.dalnotra.vegetables.bean.ProductCommentBean;
import com.dalnotra.vegetables.entity.OrderInfo;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class OrderTest extends ShopTestSupport {

	/** What the backend answers to one of the app's own requests. */
	private static <T> T reply(Consumer<NetUtils.OnNetWorkCallBack<T>> request) {
		// The list collects the bean from the callback. The test waits until one has arrived and
		// returns the first.
		final List<T> got = new ArrayList<T>();
		request.accept(new NetUtils.OnNetWorkCallBack<T>() {
			@Override
			public void onReturn(T bean) {
				got.add(bean);
			}

			@Override
			public void onFailure(HttpException e, String mes) {
				throw new AssertionError(mes);
			}
		});
		waitFor(() -> !got.isEmpty());
		return got.get(0);
	}

	/** User 2's orders of an order/list type. */
	private static List<BaseOrder> orders(String type) {
		// The type string goes straight to getOrderList for user 2.
		OrderInfo info = reply(cb -> NetUtils.getOrderList("2", type, cb));
		return info.order;
	}

	/** User 2's order with that id as the list gives it, in the given state. */
	private static BaseOrder order(String id, String state) {
		// The order is searched for in the type "0" list. The state is overwritten on the local
		// bean only, so a detail can be shown in any state while the server keeps the real one.
		// null is returned when no order has that id.
		for (BaseOrder order : orders("0")) {
			if (order.id.equals(id)) {
				order.state = state;
				return order;
			}
		}
		return null;
	}

	/** The order detail, opened the way MyOrderActivity opens it. */
	private static OrderDetailActivity detail(BaseOrder order) {
		login("2");
		Bundle bundle = new Bundle();
		bundle.putSerializable("orderDetail", order);
		// The state travels twice: inside the serialized bean, and as its own "state" extra.
		Intent intent = new Intent(MyApplication.context, OrderDetailActivity.class).putExtras(bundle).putExtra("state", order.state);
		return start(OrderDetailActivity.class, intent);
	}

	private static MyOrderActivity myOrders(int type) {
		login("2");
		return start(MyOrderActivity.class, new Intent(MyApplication.context, MyOrderActivity.class).putExtra("type", type));
	}

	/** The list of the tab shown, once it holds that many rows. */
	private static ListView shown(MyOrderActivity orders, int count) {
		ViewPager pager = (ViewPager) orders.findViewById(R.id.vp_integral);
		ListView[] list = new ListView[1];
		// ViewPager lays its pages side by side, so the visible page has left == currentItem *
		// width. For example, a width of 480 and item 1 give a left of 480. The width > 0 test
		// stops every page matching before layout, when all lefts are 0.
		waitFor(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				View page = pager.getChildAt(i);
				if (pager.getWidth() > 0 && page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
					list[0] = rows(page, R.id.lv_order);
				}
			}
			// The wait also requires the expected row count, so a page still holding old rows is
			// not returned.
			return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() == count;
		});
		return list[0];
	}

	private static View row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row, independent of what is on
		// screen.
		return list.getAdapter().getView(position, null, list);
	}

	private static void confirm(boolean yes) {
		// true taps widget_btn_pos and false taps widget_btn_neg on the latest dialog.
		ShadowDialog.getLatestDialog().findViewById(yes ? R.id.widget_btn_pos : R.id.widget_btn_neg).performClick();
	}

	@Test
	public void myOrdersFromMineListEachTypeAndAnOrderOpensItsDetail() {
		login("2");
		MainActivity main = start(MainActivity.class, new Intent(MyApplication.context, MainActivity.class).putExtra("page", 4));
		click(main, R.id.tv_order);
		MyOrderActivity orders = opened(main, MyOrderActivity.class);
		// The first tab lists all 3 of user 2's orders.
		ListView all = shown(orders, 3);
		assertEquals("订单号:201612030003", text(row(all, 0), R.id.tv_order_num));
		assertEquals("待评价", text(row(all, 0), R.id.tv_status));
		assertEquals("生菜  土豆  共计3件商品  合计：12.8元", text(row(all, 0), R.id.tv_orderdeatil));
		assertEquals("待收货", text(row(all, 1), R.id.tv_status));
		((ViewGroup) orders.findViewById(R.id.in_integral)).getChildAt(1).performClick();
		ListView unpaid = shown(orders, 1);
		unpaid.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult open = request(orders, OrderDetailActivity.class);
		assertEquals("1", open.intent.getStringExtra("state"));
		assertEquals("201612010001", ((BaseOrder) open.intent.getSerializableExtra("orderDetail")).serial);
	}

	@Test
	public void sameCityTabOpensADeliveryThatCanBeCancelledAndReloads() {
		// Type 5 opens the same-city tab, which has two deliveries.
		MyOrderActivity orders = myOrders(5);
		ListView list = shown(orders, 2);
		assertEquals("正在配送", text(row(list, 0), R.id.tv_status));
		assertEquals("发货人：李小花    13900000002", text(row(list, 0), R.id.tv_sender));
		list.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult open = request(orders, SameCityDetailActivity.class);
		assertEquals(142, open.requestCode);
		SameCityDetailActivity detail = start(SameCityDetailActivity.class, open.intent);
		assertEquals("金杯面包车", text(detail, R.id.tv_car));
		assertEquals(View.GONE, detail.findViewById(R.id.ll_star).getVisibility());
		click(detail, R.id.tv_cancel);
		// Declining keeps the detail open. Confirming cancels the delivery, and returnResult sends
		// the result to the list, which reloads to one row.
		confirm(false);
		assertFalse(detail.isFinishing());
		click(detail, R.id.tv_cancel);
		confirm(true);
		returnResult(orders, open, detail);
		assertEquals("您已取消该配送", ShadowToast.getTextOfLatestToast());
		assertEquals("配送完成", text(row(shown(orders, 1), 0), R.id.tv_status));
	}

	@Test
	public void aDoneDeliveryRatesItsCourierOnly() {
		// The delivery at index 1 is finished, so its detail hides cancel and offers rating.
		DriverOrderBean list = reply(cb -> NetUtils.getDriverOrderList("2", cb));
		Bundle bundle = new Bundle();
		bundle.putSerializable("driverOrderInfo", list.cour.get(1));
		login("2");
		SameCityDetailActivity detail = start(SameCityDetailActivity.class,
				new Intent(MyApplication.context, SameCityDetailActivity.class).putExtras(bundle));
		assertEquals(View.GONE, detail.findViewById(R.id.tv_cancel).getVisibility());
		RatingBar star = (RatingBar) detail.findViewById(R.id.rb_star);
		// Submitting without stars is refused with a toast. A rating of 4 finishes the screen with
		// RESULT_OK.
		click(detail, R.id.tv_star);
		assertEquals("请选择评分", awaitToast());
		assertFalse(detail.isFinishing());
		star.setRating(4);
		click(detail, R.id.tv_star);
		waitFor(detail::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		DriverOrderBean after = reply(cb -> NetUtils.getDriverOrderList("2", cb));
		// Only the rated delivery changed: index 1 now holds 4 and index 0 still holds 0.
		assertEquals(4f, after.cour.get(1).me, 0);
		assertEquals(0f, after.cour.get(0).me, 0);
	}

	@Test
	public void orderDetailShowsTheOrderAndCancelsItOnlyOnceConfirmed() {
		OrderDetailActivity detail = detail(order("1", "1"));
		assertEquals("等待买家付款", text(detail, R.id.tv_status));
		assertEquals("收货人:李小花", text(detail, R.id.tv_user));
		assertEquals("收货地址:上海市浦东新区世纪大道100号", text(detail, R.id.tv_address));
		assertEquals("共计3件商品  合计：13.5元  运费：0元", text(detail, R.id.tv_orderdeatil));
		ListView products = (ListView) detail.findViewById(R.id.lv_product);
		assertEquals("菠菜", text(row(products, 0), R.id.tv_title));
		assertEquals("x3", text(row(products, 0), R.id.tv_num));
		click(detail, R.id.tv_left);
		confirm(false);
		assertFalse(detail.isFinishing());
		// After a declined confirm, the order is still in the type "1" list. After a confirmed
		// one, it is gone and the result code is 1.
		assertEquals(1, orders("1").size());
		click(detail, R.id.tv_left);
		confirm(true);
		waitFor(detail::isFinishing);
		assertEquals("您已取消该订单", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shadowOf(detail).getResultCode());
		assertTrue(orders("1").isEmpty());
	}

	@Test
	public void eachStateOffersItsActions() {
		// These arrays are parallel per state, and null means the button is hidden. State "7"
		// shows an empty status and no buttons.
		String[] states = {"1", "2", "5", "6", "7"};
		String[] status = {"等待买家付款", "等待卖家发货", "卖家已发货", "交易完成", ""};
		String[] left = {"取消订单", null, null, "删除订单", null};
		String[] right = {"立即付款", null, "确认收货", "立即评价", null};
		for (int i = 0; i < states.length; i++) {
			OrderDetailActivity detail = detail(order("3", states[i]));
			assertEquals(status[i], text(detail, R.id.tv_status));
			assertEquals(left[i] == null ? View.GONE : View.VISIBLE, detail.findViewById(R.id.tv_left).getVisibility());
			assertEquals(right[i] == null ? View.GONE : View.VISIBLE, detail.findViewById(R.id.tv_right).getVisibility());
			if (left[i] != null) assertEquals(left[i], text(detail, R.id.tv_left));
			if (right[i] != null) assertEquals(right[i], text(detail, R.id.tv_right));
			// The express block is visible only in states "5" and "6".
			boolean express = states[i].equals("5") || states[i].equals("6");
			assertEquals(express ? View.VISIBLE : View.GONE, detail.findViewById(R.id.ll_express).getVisibility());
		}
	}

	@Test
	public void shippedOrderIsReceivedOnConfirmAndADoneOneDeleted() {
		OrderDetailActivity shipped = detail(order("2", "5"));
		assertEquals("王师傅", text(shipped, R.id.tv_driver_name));
		click(shipped, R.id.tv_right);
		// Backing out of the dialog does nothing, so order 2 is still first in the type "3" list.
		ShadowDialog.getLatestDialog().onBackPressed();
		assertEquals("2", orders("3").get(0).id);
		click(shipped, R.id.tv_right);
		confirm(true);
		waitFor(shipped::isFinishing);
		assertEquals("您已确认收货", ShadowToast.getTextOfLatestToast());
		// After confirming receipt, the type "4" list holds 2 orders. Deleting order 2 in state
		// "6" then leaves 2 orders in the full list.
		assertEquals(2, orders("4").size());
		OrderDetailActivity done = detail(order("2", "6"));
		click(done, R.id.tv_left);
		confirm(true);
		waitFor(done::isFinishing);
		assertEquals("您已删除订单", ShadowToast.getTextOfLatestToast());
		assertEquals(2, orders("0").size());
	}

	@Test
	public void detailOpensPayRatingTheDialerAndShares() {
		OrderDetailActivity unpaid = detail(order("1", "1"));
		// The right button of an unpaid order opens OrderPayActivity carrying that order.
		click(unpaid, R.id.tv_right);
		assertEquals("1", ((BaseOrder) opened(unpaid, OrderPayActivity.class).getIntent().getSerializableExtra("order")).id);
		click(unpaid, R.id.tv_call_service);
		Intent dial = shadowOf(unpaid).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:4000000000"), dial.getData());
		// iv_right2 opens the share sheet, and the Wechat button sets that platform's share title.
		click(unpaid, R.id.iv_right2);
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_share_wechat).performClick();
		assertEquals("农产品电商，上鲜蔬汇！", ShareSDK.getPlatform(Wechat.NAME).getShareParams().title);
		// For a completed order, the right button opens OrderComment with the order.
		OrderDetailActivity done = detail(order("3", "6"));
		click(done, R.id.tv_right);
		assertEquals("3", ((BaseOrder) opened(done, OrderComment.class).getIntent().getSerializableExtra("order")).id);
	}

	@Test
	public void anActionTheOrderNoLongerAllowsIsRefusedAndTheDetailStays() {
		// The server's real state for order 2 cannot be cancelled, so despite the forced local
		// state "1" the server refuses. A toast is shown and the detail stays.
		OrderDetailActivity detail = detail(order("2", "1"));
		click(detail, R.id.tv_left);
		confirm(true);
		assertEquals("该订单已不能取消", awaitToast());
		assertFalse(detail.isFinishing());
	}

	@Test
	public void ratingAnOrderNeedsTextSendsPhotosAndOpensMyOrders() throws Exception {
		Bundle bundle = new Bundle();
		bundle.putSerializable("order", order("3", "6"));
		login("2");
		OrderComment comment = start(OrderComment.class, new Intent(MyApplication.context, OrderComment.class).putExtras(bundle));
		assertEquals("12.8元", text(comment, R.id.tv_total));
		// An empty comment is refused with a toast before anything is sent.
		click(comment, R.id.tvSucess);
		assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());

		pickGalleryPhoto(comment, R.id.ivPhoto);
		// comment.imgs is set only once the picked photo has been uploaded.
		waitFor(() -> comment.imgs != null);

		type(comment, R.id.et_ordercomment, "菜很新鲜");
		click(comment, R.id.tvSucess);
		waitFor(comment::isFinishing);
		assertEquals("点评成功！", ShadowToast.getTextOfLatestToast());
		// After the comment, order 3 has left the type "4" list. The product's last comment
		// carries the typed text and the same imgs value.
		assertTrue(orders("4").isEmpty());
		ProductCommentBean comments = reply(cb -> NetUtils.getProductComment("3", "1", cb));
		Comment last = comments.comment.get(comments.comment.size() - 1);
		assertEquals("菜很新鲜", last.content);
		assertEquals(comment.imgs, last.imgs);
		MyOrderActivity orders = opened(comment, MyOrderActivity.class);
		// The screen opened afterwards is MyOrderActivity, positioned on tab 1.
		assertEquals(1, ((ViewPager) orders.findViewById(R.id.vp_integral)).getCurrentItem());
	}
}
