/*
 * Exercises the cart page of MainActivity, the cart editor EditShopActivity, and checkout in
 * SureOrderActivity up to the start of OrderPayActivity. Most tests begin with filledCart: three
 * of product "1" at 4.5 and one of product "2", which gives a total of 17.30. Because 3 × 4.5 =
 * 13.50, the second line costs 3.80. Every later total follows from these two numbers. Quantities
 * and totals are read back from on-screen text, often polled, since each change goes through a
 * server reply.
 */
package com.dalnotra.vegetables.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dalnotra.vegetables.MyApplication;
import com.dalnotra.vegetables.activity.user.LoginActivity;
import com.dalnotra.vegetables.bean.BaseOrder;
import com.dalnotra.vegetables.bean.ShopCar;
import com.dalnotra.vegetabless.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class CartTest extends ShopTestSupport {

	/** User 2 with 菠菜 x3 and 生菜 x1 in the cart, on the cart page once it shows them. */
	private static View filledCart() {
		login("2");
		addToCart("1", 3);
		addToCart("2", 1);
		View page = cartPage();
		// addToCart has already waited for each add, but the page loads the cart asynchronously
		// after it starts. Callers therefore get the root only once both rows are drawn.
		awaitRows(page, R.id.plv, 2);
		return page;
	}

	@Test
	public void cartShowsTheLinesWithTheirTotal() {
		View page = filledCart();
		ListView list = rows(page, R.id.plv);
		assertEquals("菠菜", text(list.getChildAt(0), R.id.tv_title));
		// The row shows the unit price, not the line total. The page total is 3 × 4.5 + 3.80 =
		// 17.30, written with two decimals.
		assertEquals("4.5", text(list.getChildAt(0), R.id.tv_price));
		assertEquals("3", text(list.getChildAt(0), R.id.tvNum));
		assertEquals("17.30", text(page, R.id.tv_total));
	}

	@Test
	public void reusedLinesOfAProductWithoutAPictureShowNone() {
		synchronized (server.state) {
			// The second seeded product loses its picture before any screen loads, so both row
			// lists are built with the change in place.
			server.state.products.get(1).put("img", "");
		}
		View page = filledCart();
		// Row 0's view is reused for row 1, whose product has no picture, so iv_img must not keep
		// row 0's image. The same check then runs on the editor's list.
		assertReusedRowShowsNoPicture(rows(page, R.id.plv), 0, 1, R.id.iv_img);
		page.findViewById(R.id.tv_edit).performClick();
		EditShopActivity edit = opened((Activity) page.getContext(), EditShopActivity.class);
		assertReusedRowShowsNoPicture(awaitRows(root(edit), R.id.lv_shop, 2), 0, 1, R.id.iv_img);
	}

	@Test
	public void loggedOutCartAsksToLogInAndReloadsAfterLogin() {
		// The item is added for user "2" while the app itself has nobody logged in, so the page
		// must offer login.
		addToCart("1", 3);
		View page = cartPage();
		View loadView = page.findViewById(R.id.loadView);
		waitFor(() -> loadView.getVisibility() == View.VISIBLE);
		assertEquals("您还没有登录，点击登录", text(page, R.id.loadView));
		loadView.performClick();
		LoginActivity login = opened((Activity) page.getContext(), LoginActivity.class);
		type(login, R.id.etName, "13900000002");
		type(login, R.id.etPwd, "abc123");
		click(login, R.id.tvLogin);
		// After logging in, the cart page already open reloads on its own: one row, and loadView
		// hidden.
		awaitRows(page, R.id.plv, 1);
		assertEquals(View.GONE, loadView.getVisibility());
	}

	@Test
	public void editingChangesQuantitiesAndDeletesTheChosenLines() {
		View page = filledCart();
		page.findViewById(R.id.tv_edit).performClick();
		EditShopActivity edit = opened((Activity) page.getContext(), EditShopActivity.class);
		ListView lines = awaitRows(root(edit), R.id.lv_shop, 2);
		// iv_add raises the first line from 3 to 4 through a server reply, hence the wait.
		lines.getChildAt(0).findViewById(R.id.iv_add).performClick();
		waitFor(() -> text(lines.getChildAt(0), R.id.tvNum).equals("4"));
		// The editor has set result 111 while still open, right after the quantity change.
		assertEquals(111, shadowOf(edit).getResultCode());
		// rl_cb chooses the second line for deletion.
		lines.getChildAt(1).findViewById(R.id.rl_cb).performClick();
		click(edit, R.id.tv_delete);
		awaitRows(root(edit), R.id.lv_shop, 1);
		edit.finish();
		ListView list = awaitRows(page, R.id.plv, 1);
		// With only the first line left, the total is 4 × 4.5 = 18.00.
		waitFor(() -> text(page, R.id.tv_total).equals("18.00"));
		assertEquals("4", text(list.getChildAt(0), R.id.tvNum));
	}

	@Test
	public void selectAllFollowsTheLinesChecks() {
		login("2");
		addToCart("1", 3);
		addToCart("2", 1);
		EditShopActivity edit = start(EditShopActivity.class);
		ListView lines = awaitRows(root(edit), R.id.lv_shop, 2);
		CheckBox all = (CheckBox) edit.findViewById(R.id.cb_all);
		// Deleting with nothing chosen only warns.
		click(edit, R.id.tv_delete);
		assertEquals("请选择要删除的商品", awaitToast());
		click(edit, R.id.rl_all);
		assertTrue(all.isChecked());
		// cb_all checks at once, but the line checkboxes follow after the list redraws, hence the
		// wait.
		waitFor(() -> ((CheckBox) lines.getChildAt(1).findViewById(R.id.cbShop)).isChecked());
		// Unchecking one line clears select-all. Checking it again restores select-all, since
		// every line is then chosen.
		lines.getChildAt(1).findViewById(R.id.rl_cb).performClick();
		assertFalse(all.isChecked());
		lines.getChildAt(1).findViewById(R.id.rl_cb).performClick();
		assertTrue(all.isChecked());
	}

	@Test
	public void settlingMakesAnUnpaidOrderForTheChosenAddressAndStore() {
		View page = filledCart();
		page.findViewById(R.id.tv_settle).performClick();
		SureOrderActivity sure = opened((Activity) page.getContext(), SureOrderActivity.class);
		// The default address fills in asynchronously. The buy count is 3 + 1 = 4, and the total
		// matches the cart's 17.30.
		waitFor(() -> text(sure, R.id.tv_name).equals("李小花"));
		assertEquals("4", text(sure, R.id.tv_buy_num));
		assertEquals("17.30", text(sure, R.id.tv_total_price));
		ListView lines = awaitRows(root(sure), R.id.list_view, 2);
		// One more of the first line gives a count of 5 and a total of 17.30 + 4.5 = 21.80,
		// updated without waiting.
		lines.getChildAt(0).findViewById(R.id.iv_add).performClick();
		assertEquals("5", text(sure, R.id.tv_buy_num));
		assertEquals("21.80", text(sure, R.id.tv_total_price));

		click(sure, R.id.rlAddress);
		ShadowActivity.IntentForResult pick = request(sure, SelectAddressActivity.class);
		SelectAddressActivity select = start(SelectAddressActivity.class, pick.intent);
		// Choosing the second address returns it, and its name and street replace the default's.
		awaitRows(root(select), R.id.plv, 2).getChildAt(1).findViewById(R.id.ll).performClick();
		returnResult(sure, pick, select);
		assertEquals("李大伟", text(sure, R.id.tv_name));
		assertEquals("漕溪北路8号", text(sure, R.id.tv_address));

		// The store is looked up by its number, and rl_search then chooses the store that was
		// found.
		type(sure, R.id.et_search_store, "13600000002");
		click(sure, R.id.tv_search_store);
		waitFor(() -> text(sure, R.id.tv_store_name).equals("鲜果坊"));
		click(sure, R.id.rl_search);
		type(sure, R.id.et_note, "请放门口");
		click(sure, R.id.tvSureOrder);
		// Confirming finishes this screen and starts the pay screen with the order as extra
		// "order". State "1" is what the test name calls unpaid.
		waitFor(() -> sure.isFinishing());
		Intent pay = shadowOf(sure).getNextStartedActivity();
		assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
		BaseOrder order = (BaseOrder) pay.getExtras().getSerializable("order");
		assertEquals("1", order.state);
		assertEquals(21.8, order.total, 0.001);
		assertEquals(5, order.num);
		assertEquals("李大伟", order.enm);
		assertEquals("鲜果坊", order.snm);

		// A fresh cart page shows the empty message, so settling emptied the cart.
		View after = cartPage();
		waitFor(() -> after.findViewById(R.id.loadView).getVisibility() == View.VISIBLE);
		assertEquals("购物车还是空的", text(after, R.id.loadView));
	}

	@Test
	public void settlingWithoutAnAddressIsRefused() {
		login("1");
		// User "1" with a line handed in directly as "addedProd", without going through a cart.
		// With no address chosen, the order is refused and the screen stays open.
		Bundle bundle = new Bundle();
		bundle.putSerializable("addedProd", new ArrayList<ShopCar>(Arrays.asList(new ShopCar(false, "1", "菠菜", "", "4.5", "4.5", "500克", "2"))));
		SureOrderActivity sure = start(SureOrderActivity.class, new Intent(MyApplication.context, SureOrderActivity.class).putExtras(bundle));
		click(sure, R.id.tvSureOrder);
		assertEquals("您还没有选择收货地址", awaitToast());
		assertFalse(sure.isFinishing());
	}
}
