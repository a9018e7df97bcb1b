/*
 * Drives the address screens end to end: listing addresses from the mine page, editing one, adding
 * one with a place found by search, form validation, swipe deletion and row recycling. Each test
 * logs in as user "2" and waits for that user's two seeded addresses, of which the first row is
 * the default. A screen opened for a result is taken with request and started from the captured
 * Intent. Once it finishes, returnResult feeds its result back to the opener, so each hop must be
 * taken in that order. Server replies arrive asynchronously, so assertions wait on row counts,
 * texts or toasts instead of reading them at once.
 */
package com.dalnotra.vegetables.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.dalnotra.vegetables.MyApplication;
import com.dalnotra.vegetables.activity.MainActivity;
import com.dalnotra.vegetables.activity.light.SelectAdressAct;
import com.dalnotra.vegetabless.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class AddressTest extends ShopTestSupport {

	/** Swipes the row open and taps its delete action. */
	private static void deleteBySwipe(View row) {
		// All three events share the down time t and are 10 ms apart. The finger starts at x 300
		// and ends at x 100 at a fixed y of 10, a 200-pixel leftward drag that the row must treat
		// as a swipe exposing R.id.action.
		long t = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 10, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 10, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 10, 0));
		// The click follows ACTION_UP with no wait, so the swipe has to expose the action
		// synchronously.
		row.findViewById(R.id.action).performClick();
	}

	@Test
	public void mineEntryListsTheAddressesDefaultFirstAndEditsOne() {
		login("2");
		// Page 4 is the mine page. Its tv_address entry uses a plain start, not a start for
		// result, which is why opened is used next.
		MainActivity main = start(MainActivity.class, new Intent(MyApplication.context, MainActivity.class).putExtra("page", 4));
		click(main, R.id.tv_address);
		SelectAddressActivity select = opened(main, SelectAddressActivity.class);
		// Exactly two rows must appear, and only row 0 carries a visible tv_moren, the default
		// tag.
		ListView list = awaitRows(root(select), R.id.plv, 2);
		assertEquals("收货人:李小花", text(list.getChildAt(0), R.id.tv_name));
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_moren).getVisibility());
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_moren).getVisibility());

		// Tapping a row's ll container opens ChangeAdressActivity for a result, which the opener
		// later receives through returnResult.
		list.getChildAt(0).findViewById(R.id.ll).performClick();
		ShadowActivity.IntentForResult edit = request(select, ChangeAdressActivity.class);
		ChangeAdressActivity change = start(ChangeAdressActivity.class, edit.intent);
		assertEquals("上海市浦东新区世纪大道", text(change, R.id.tv_adress));
		type(change, R.id.add_username, "李小红");
		click(change, R.id.tvSave);
		// The list reloads only after the editor's result reaches the opener.
		returnResult(select, edit, change);
		// The new name arrives with the reload reply, so it is polled. The count staying at 2
		// shows the edit replaced the row rather than adding one.
		waitFor(() -> text(list.getChildAt(0), R.id.tv_name).equals("收货人:李小红"));
		assertEquals(2, list.getChildCount());
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_moren).getVisibility());
	}

	@Test
	public void addingAnAddressWithASearchedPlaceMakesTheNewDefault() {
		login("2");
		SelectAddressActivity select = start(SelectAddressActivity.class);
		awaitRows(root(select), R.id.plv, 2);
		// tvAddress opens the add form for a result, and the form in turn opens the place search
		// for a result.
		click(select, R.id.tvAddress);
		ShadowActivity.IntentForResult addRequest = request(select, AddAdressActivity.class);
		AddAdressActivity add = start(AddAdressActivity.class, addRequest.intent);
		click(add, R.id.choose_zone);
		ShadowActivity.IntentForResult placeRequest = request(add, SelectAdressAct.class);
		SelectAdressAct place = start(SelectAdressAct.class, placeRequest.intent);
		type(place, R.id.et_search, "人民广场");
		click(place, R.id.tv_search);
		// The tip rows are plain TextViews, which is why the cast reads the text straight from the
		// child.
		ListView tips = awaitRows(root(place), R.id.lv_tips, 1);
		assertEquals("上海人民广场", ((TextView) tips.getChildAt(0)).getText().toString());
		tips.performItemClick(tips.getChildAt(0), 0, 0);
		// The picked tip has to be returned to the form before saving. Without it, the save stops
		// at the missing-place check.
		returnResult(add, placeRequest, place);
		assertEquals("上海人民广场", text(add, R.id.tv_adress));

		type(add, R.id.add_username, "王五");
		type(add, R.id.add_usernumber, "13700000003");
		type(add, R.id.add_useraddress, "1号楼");
		// A single click on rlTogg before saving turns the default flag on, so the new address is
		// expected to move to the top and take the default tag from the old one.
		click(add, R.id.rlTogg);
		click(add, R.id.tvSave);
		returnResult(select, addRequest, add);
		// Three rows after the reload. The location line is the picked place followed by the typed
		// detail.
		ListView list = awaitRows(root(select), R.id.plv, 3);
		waitFor(() -> text(list.getChildAt(0), R.id.tv_name).equals("收货人:王五"));
		assertEquals("收货地址:上海人民广场1号楼", text(list.getChildAt(0), R.id.tv_loc));
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_moren).getVisibility());
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_moren).getVisibility());
		assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.tv_moren).getVisibility());
	}

	@Test
	public void anEditWhoseSecondRequestFailsKeepsTheOldAddress() throws InterruptedException {
		login("2");
		SelectAddressActivity select = start(SelectAddressActivity.class, new Intent(MyApplication.context, SelectAddressActivity.class).putExtra("flag", 1));
		ListView list = awaitRows(root(select), R.id.plv, 2);
		list.getChildAt(0).findViewById(R.id.ll).performClick();
		ChangeAdressActivity change = start(ChangeAdressActivity.class, request(select, ChangeAdressActivity.class).intent);
		type(change, R.id.add_username, "李小红");
		// A change in the address count is the sign that the first request has been applied on the
		// server.
		int before = server.state.addresses.size();
		click(change, R.id.tvSave);
		// the first request is answered; the server is out of reach when its reply sends the second
		for (long end = System.currentTimeMillis() + 10000; server.state.addresses.size() == before && System.currentTimeMillis() < end;) {
			// Polls every 10 ms until the count changes, giving up after 10 seconds.
			Thread.sleep(10);
		}
		// Cutting the connection only now makes the follow-up request fail after the first one has
		// already succeeded.
		offline();
		assertEquals("连接服务器失败", awaitToast());
		// The old name is still on the server, so the failed second step left the original address
		// in place.
		assertTrue(server.state.addresses.stream().anyMatch(a -> a.getString("name").equals("李小花")));
	}

	@Test
	public void formRefusesAMissingPlaceAnEmptyNameAndAPhoneNotOf11Digits() {
		login("2");
		AddAdressActivity add = start(AddAdressActivity.class);
		// An empty form fails on the place first. The checks then run place, name, phone, each
		// stopping the save with its own toast.
		click(add, R.id.tvSave);
		assertEquals("请填写收货地址", awaitToast());
		click(add, R.id.choose_zone);
		ShadowActivity.IntentForResult placeRequest = request(add, SelectAdressAct.class);
		// Skips the search screen and hands the form a Tip directly, with result code 111 and
		// extra "tip".
		shadowOf(add).receiveResult(placeRequest.intent, 111,
				new Intent().putExtra("tip", new Tip("人民广场", "上海", new LatLonPoint(31.23, 121.47))));
		type(add, R.id.add_usernumber, "13700000003");
		click(add, R.id.tvSave);
		assertEquals("请填写名称", awaitToast());
		type(add, R.id.add_username, "王五");
		// Ten digits: the name now passes and the phone fails the 11-digit rule.
		type(add, R.id.add_usernumber, "1370000000");
		click(add, R.id.tvSave);
		assertEquals("请填写正确的收货人手机号", awaitToast());
	}

	@Test
	public void deleteOnASwipedRowRemovesTheAddress() {
		login("2");
		SelectAddressActivity select = start(SelectAddressActivity.class);
		ListView list = awaitRows(root(select), R.id.plv, 2);
		// Deletes the second row, which is not the default.
		deleteBySwipe(list.getChildAt(1));
		awaitRows(root(select), R.id.plv, 1);
		// A newly started screen reloads from the server, so its single row shows the deletion was
		// stored and not only removed on screen.
		ListView reloaded = awaitRows(root(start(SelectAddressActivity.class)), R.id.plv, 1);
		assertEquals("收货人:李小花", text(reloaded.getChildAt(0), R.id.tv_name));
	}

	@Test
	public void deletingBothAddressesBeforeEitherReplyRemovesBoth() {
		login("2");
		SelectAddressActivity select = start(SelectAddressActivity.class);
		ListView list = awaitRows(root(select), R.id.plv, 2);
		// Both rows are swiped before anything is awaited, so the second delete is sent while the
		// first is still pending. Both must take effect.
		deleteBySwipe(list.getChildAt(0));
		deleteBySwipe(list.getChildAt(1));
		awaitRows(root(select), R.id.plv, 0);
	}

	@Test
	public void aRecycledRowShowsTheDefaultTagOnlyForTheDefault() {
		login("2");
		SelectAddressActivity select = start(SelectAddressActivity.class);
		ListView list = awaitRows(root(select), R.id.plv, 2);
		// A null convertView makes the adapter inflate a fresh row for position 0, the default.
		View first = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, first.findViewById(R.id.tv_moren).getVisibility());
		// Handing the default's row back as convertView for position 1 checks that the adapter
		// resets tv_moren to GONE instead of keeping the recycled VISIBLE state.
		View recycled = list.getAdapter().getView(1, first, list);
		assertEquals(View.GONE, recycled.findViewById(R.id.tv_moren).getVisibility());
	}
}
