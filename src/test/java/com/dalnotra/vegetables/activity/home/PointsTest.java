/*
 * Tests the points mall end to end: browsing its tabs, the item detail, exchanging an item for
 * points and the exchange history. Each test starts screens through the shared helpers, follows
 * the intents they fire, and then checks what they show or what the test server's state holds
 * afterwards. The private helpers chain together. `mall` opens the mall from the home entry.
 * `fromCell` taps a view inside a grid cell. `sureOrder` opens the confirm-order screen for a
 * cell, and `pickAddress` drives the address picker and hands its result back. Exchange tests must
 * log in before `sureOrder` for the order screen to stay open.
 */
package com.dalnotra.vegetables.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TableLayout;

import com.dalnotra.vegetables.MyApplication;
import com.dalnotra.vegetables.activity.MainActivity;
import com.dalnotra.vegetables.activity.market.MallTestSupport;
import com.dalnotra.vegetables.activity.shop.SelectAddressActivity;
import com.dalnotra.vegetables.activity.user.LoginActivity;
import com.dalnotra.vegetables.bean.IntegralListBean;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshListView;
import com.dalnotra.vegetabless.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

public class PointsTest extends MallTestSupport {

	/** The points mall's first tab, as the home entry opens it. */
	private static IntegralMallActivity mall() {
		// The mall is started from the intent the home entry actually fired, so the extras that
		// entry sends are part of what is tested.
		MainActivity main = start(MainActivity.class);
		click(main, R.id.tv_integral);
		return start(IntegralMallActivity.class, opened(main, IntegralMallActivity.class));
	}

	/** The screen a cell of the mall's first tab opens by that view. */
	private static Intent fromCell(int position, int id, Class<?> expected) {
		IntegralMallActivity mall = mall();
		ViewPager tabs = (ViewPager) mall.findViewById(R.id.vp_integral);
		// The cell is built fresh by the adapter with no recycled view, and the click goes to the
		// inner view `id`, whose own listener decides which screen opens.
		grid(tabs).getAdapter().getView(position, null, grid(tabs)).findViewById(id).performClick();
		return opened(mall, expected);
	}

	private static IntegralSureOrderActivity sureOrder(int position) {
		return start(IntegralSureOrderActivity.class, fromCell(position, R.id.tv_join_car, IntegralSureOrderActivity.class));
	}

	/** Picks user 2's address in the row given, as SelectAddressActivity hands it back. */
	private static void pickAddress(IntegralSureOrderActivity order, int row) {
		click(order, R.id.rlAddress);
		// The picker is started for a result, so its request is taken from the result queue rather
		// than from the plain started-activity queue.
		ShadowActivity.IntentForResult request = shadowOf(order).getNextStartedActivityForResult();
		SelectAddressActivity select = start(SelectAddressActivity.class, request.intent);
		ListView list = ((PullToRefreshListView) select.findViewById(R.id.plv)).getRefreshableView();
		// Rows load asynchronously. The wait for exactly two rows also fixes which rows `row` can
		// index.
		waitFor(() -> list.getChildCount() == 2);
		list.getChildAt(row).findViewById(R.id.ll).performClick();
		// This replays the picker's result code and intent into the order screen as if the picker
		// had returned, which is how the chosen address reaches it.
		shadowOf(order).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
	}

	private int points() {
		// Reads the balance straight from the test server's state, not from the UI, so exchanges
		// are checked where they take effect.
		return server.state.user("13900000002").getIntValue("point");
	}

	@Test
	public void mallListsThePointsGoodsPagedAndByFewestPointsAndOpensTheHistory() {
		IntegralMallActivity mall = mall();
		assertEquals("积分商城", text(mall, R.id.tv_title));
		ViewPager tabs = (ViewPager) mall.findViewById(R.id.vp_integral);
		GridView all = grid(tabs);
		assertEquals(Arrays.asList("不锈钢保温杯", "环保购物袋", "有机大米", "土鸡蛋"), texts(all, R.id.tvName));
		assertEquals("200", text(all.getAdapter().getView(0, null, all), R.id.tv_price));
		// Scrolling to the last of the four goods puts the grid at its end, so the pull that
		// follows asks for a further page, which the server does not have.
		all.setSelection(3);
		pull(shown(tabs).findViewById(R.id.pgv), true);
		assertEquals("没有更多数据了", awaitToast());

		// Tab 1 sorts by fewest points. The same four goods come back reordered, and position 1
		// becomes the item with id v4.
		tabs.setCurrentItem(1, false);
		GridView fewest = grid(tabs);
		assertEquals(Arrays.asList("环保购物袋", "土鸡蛋", "不锈钢保温杯", "有机大米"), texts(fewest, R.id.tvName));
		fewest.performItemClick(fewest.getAdapter().getView(1, null, fewest), 1, 1);
		Intent detail = opened(mall, IntegralDetailActivity.class);
		assertEquals("v4", detail.getStringExtra("productId"));
		assertEquals("土鸡蛋", ((IntegralListBean.IntegralBean) detail.getSerializableExtra("info")).name);

		// Logged out, the history button routes to login first. After `login("2")` the same button
		// opens the history.
		click(mall, R.id.tv_right_btn2);
		opened(mall, LoginActivity.class);
		login("2");
		click(mall, R.id.tv_right_btn2);
		opened(mall, IntegralHistoryActivity.class);
	}

	@Test
	@Config(qualifiers = "h300dp")
	public void scrollingWhileAPullDownIsOnItsWayShowsNoOldGoods() {
		ViewPager tabs = (ViewPager) mall().findViewById(R.id.vp_integral);
		// The short h300dp screen makes the grid overflow, so it can be scrolled while the offline
		// refresh is pending.
		refreshOfflineWhileScrolling(shown(tabs).findViewById(R.id.pgv), grid(tabs));
	}

	@Test
	public void detailShowsTheItemItsTableCommentsAndDeliveryAndExchangesItOnceLoggedIn() {
		Intent intent = fromCell(0, R.id.iv_image, IntegralDetailActivity.class);
		assertEquals("v1", intent.getStringExtra("productId"));
		IntegralDetailActivity detail = start(IntegralDetailActivity.class, intent);
		// The title fills in only once the detail response has arrived, so it serves as the
		// load-finished signal before any field is read.
		waitFor(() -> text(detail, R.id.tv_title).length() > 0);
		assertEquals("不锈钢保温杯", text(detail, R.id.tv_product_name));
		assertEquals("200积分", text(detail, R.id.tv_price));
		assertEquals("59.0", text(detail, R.id.tv_old_price));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.sv).getVisibility());
		assertEquals(2, ((ViewPager) detail.findViewById(R.id.vpMain)).getAdapter().getCount());
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.ll_point)).getChildCount());
		assertEquals("304不锈钢内胆，保温12小时。", text(detail, R.id.tv_prodcut_detail));
		TableLayout table = (TableLayout) detail.findViewById(R.id.table_layout);
		assertEquals(2, table.getChildCount());

		click(detail, R.id.tvComment);
		waitFor(() -> text(detail, R.id.tv_comment_num).equals("用户点评（1）"));
		ListView comments = (ListView) detail.findViewById(R.id.lvComm);
		assertEquals("保温效果好", text(comments.getAdapter().getView(0, null, comments), R.id.tv_content));
		click(detail, R.id.tvDis);
		// Idling the main looper lets the tab switch settle before visibility is checked. The last
		// child of the frame is the delivery pane that replaces the comments.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup frame = (ViewGroup) detail.findViewById(R.id.frame);
		assertFalse(comments.isShown());
		assertTrue(frame.getChildAt(frame.getChildCount() - 1).isShown());

		// The first tap, made while logged out, opens login. Only after logging in does the same
		// button open confirm-order with the item's bean.
		click(detail, R.id.tv_join_car);
		opened(detail, LoginActivity.class);
		login("2");
		click(detail, R.id.tv_join_car);
		IntegralListBean.IntegralBean info = (IntegralListBean.IntegralBean) opened(detail, IntegralSureOrderActivity.class)
				.getSerializableExtra("info");
		assertEquals("v1", info.id);
	}

	@Test
	public void unknownItemShowsTheServersErrorAndCloses() {
		IntegralDetailActivity detail = start(IntegralDetailActivity.class,
				new Intent(MyApplication.context, IntegralDetailActivity.class).putExtra("productId", "v9"));
		assertEquals("商品不存在", awaitToast());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void exchangeToAPickedAddressSpendsThePointsAndShowsTheHistory() {
		login("2");
		IntegralSureOrderActivity order = sureOrder(1);
		assertEquals("环保购物袋", text(order, R.id.tvName));
		assertEquals("50积分", text(order, R.id.tv_price));
		click(order, R.id.tvSureOrder);
		assertEquals("您还没有选择收货地址", awaitToast());

		pickAddress(order, 0);
		assertEquals("李小花 13900000002\n世纪大道100号", text(order, R.id.tv_address));
		click(order, R.id.tvSureOrder);
		waitFor(() -> order.isFinishing());
		assertEquals("兑换成功", awaitToast());
		// User 2 starts at 120 points, as the insufficient-points test confirms. The bag costs 50,
		// so 120 − 50 leaves 70.
		assertEquals(70, points());
		IntegralHistoryActivity history = start(IntegralHistoryActivity.class, opened(order, IntegralHistoryActivity.class));
		ListView rows = awaitRows(((PullToRefreshListView) history.findViewById(R.id.list_view)).getRefreshableView());
		// The history already held one exchange of the bag before this test. The new exchange
		// makes it two rows.
		assertEquals(Arrays.asList("环保购物袋", "环保购物袋"), texts(rows, R.id.tvName));
	}

	@Test
	public void exchangeBeyondThePointsShowsTheServersErrorAndSpendsNothing() {
		login("2");
		// Position 3 of the first tab is an item costing more than user 2's 120 points. The server
		// refuses it, and the balance stays at 120.
		IntegralSureOrderActivity order = sureOrder(3);
		pickAddress(order, 0);
		click(order, R.id.tvSureOrder);
		assertEquals("积分不足", awaitToast());
		assertEquals(120, points());
	}

	@Test
	public void exchangeAsksForLoginFirst() {
		// With no login, the confirm-order screen sends the user to login and closes itself
		// instead of showing the order.
		IntegralSureOrderActivity order = sureOrder(1);
		opened(order, LoginActivity.class);
		assertTrue(order.isFinishing());
	}

	@Test
	public void historyListsTheUsersExchangesToTheEnd() {
		login("2");
		IntegralHistoryActivity history = start(IntegralHistoryActivity.class);
		assertEquals("兑换记录", text(history, R.id.tv_title));
		PullToRefreshListView list = (PullToRefreshListView) history.findViewById(R.id.list_view);
		ListView rows = awaitRows(list.getRefreshableView());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("环保购物袋", text(row, R.id.tvName));
		assertEquals("50积分 ×1", text(row, R.id.tv_price));
		assertEquals("2026-11-20 10:00:00", text(row, R.id.tv_time));
		// The one page of history is all there is, so pulling for more yields the end-of-data
		// toast.
		pull(list, true);
		assertEquals("没有更多数据了", awaitToast());
	}
}
