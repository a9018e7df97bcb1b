/*
 * Tests the store lists on MainActivity page 1 and in the last tab of SaleActivity and of
 * GoodsItemActivity, and the store page StoreIndexActivity with its products, favourite toggle and
 * photo pager. It builds on MallTestSupport, whose awaitRows, texts, pull, shown, grid and
 * refreshOfflineWhileScrolling helpers do the waiting and reading. Store data lives in
 * server.state.stores. Tests change it under the state's lock either before a screen loads or
 * between a first load and a pull to refresh, so the lists show what each reply held.
 */
package com.dalnotra.vegetables.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dalnotra.vegetables.MyApplication;
import com.dalnotra.vegetables.activity.MainActivity;
import com.dalnotra.vegetables.activity.market.GoodsDetailActivity;
import com.dalnotra.vegetables.activity.market.GoodsItemActivity;
import com.dalnotra.vegetables.activity.market.MallTestSupport;
import com.dalnotra.vegetables.activity.market.SaleActivity;
import com.dalnotra.vegetables.activity.photo.ImagePagerActivity;
import com.dalnotra.vegetables.activity.user.LoginActivity;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshListView;
import com.dalnotra.vegetabless.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StoreTest extends MallTestSupport {

	/** The stores page (MainActivity page 1) and the store its first row opens. */
	private StoreIndexActivity firstStore() {
		MainActivity main = start(MainActivity.class, new Intent(MyApplication.context, MainActivity.class).putExtra("page", 1));
		// This awaitRows variant takes the ListView itself and waits for rows, not for a fixed
		// count.
		ListView stores = awaitRows(((PullToRefreshListView) main.findViewById(R.id.list_view)).getRefreshableView());
		// A click at position 0 with no view selects the first store.
		stores.performItemClick(null, 0, 0);
		return start(StoreIndexActivity.class, opened(main, StoreIndexActivity.class));
	}

	@Test
	public void storesPageListsEveryStoreOnceEvenAfterAPullUp() {
		MainActivity main = start(MainActivity.class, new Intent(MyApplication.context, MainActivity.class).putExtra("page", 1));
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.list_view);
		ListView stores = awaitRows(list.getRefreshableView());
		assertEquals(Arrays.asList("绿源蔬菜店", "鲜果坊", "海鲜码头"), texts(stores, R.id.tv_nearby_name));
		// Selecting the last row and idling the main looper lays the list out at its end, so the
		// pull that follows is a pull-up for more.
		stores.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		pull(list, true);
		assertEquals("没有更多数据了", awaitToast());
		// The pull-up found nothing new, and the adapter still holds exactly the three stores,
		// none doubled.
		assertEquals(3, stores.getAdapter().getCount());
	}

	@Test
	public void aReusedRowOfAStoreWithoutACoverShowsNone() {
		synchronized (server.state) {
			// Blanks the second store's cover before the list loads.
			server.state.stores.get(1).put("cover", "");
		}
		MainActivity main = start(MainActivity.class, new Intent(MyApplication.context, MainActivity.class).putExtra("page", 1));
		assertReusedRowShowsNoPicture(awaitRows(((PullToRefreshListView) main.findViewById(R.id.list_view)).getRefreshableView()), 0, 1, R.id.iv_image);
	}

	/** The stores tab (the last) of the sale host or of the mall as the home entry opens it. */
	private static PullToRefreshListView storesTab(Class<? extends Activity> host) {
		// The title and type extras match how the home entry opens these hosts. Tab 3 is the
		// stores tab.
		Intent intent = new Intent(MyApplication.context, host).putExtra("title", "商城").putExtra("type", 1);
		ViewPager tabs = (ViewPager) start(host, intent).findViewById(R.id.vp_integral);
		tabs.setCurrentItem(3, false);
		return (PullToRefreshListView) shown(tabs);
	}

	@Test
	public void storeListsShowTheStoresOfAReplyThatFollowsAnEmptyOne() {
		// Keeps a copy of the seeded stores before clearing them, so the first reply is empty and
		// the list can be refilled later.
		List<JSONObject> seeded = new ArrayList<JSONObject>(server.state.stores);
		synchronized (server.state) {
			server.state.stores.clear();
		}
		MainActivity main = start(MainActivity.class, new Intent(MyApplication.context, MainActivity.class).putExtra("page", 1));
		List<PullToRefreshListView> lists = Arrays.asList((PullToRefreshListView) main.findViewById(R.id.list_view),
				storesTab(SaleActivity.class), storesTab(GoodsItemActivity.class));
		for (PullToRefreshListView list : lists) {
			// the first, empty, reply is in once the refresh header is gone
			waitFor(() -> list.getChildAt(0).getVisibility() == View.GONE);
		}
		synchronized (server.state) {
			server.state.stores.addAll(seeded);
		}
		for (PullToRefreshListView list : lists) {
			// false pulls down to refresh, unlike the pull-up in the first test.
			pull(list, false);
			awaitRows(list.getRefreshableView());
		}
		assertEquals(Arrays.asList("绿源蔬菜店", "鲜果坊", "海鲜码头"), texts(lists.get(0).getRefreshableView(), R.id.tv_nearby_name));
		// The sale tab lists only two of the three stores. The other two lists show all three in
		// seeded order.
		assertEquals(Arrays.asList("鲜果坊", "海鲜码头"), texts(lists.get(1).getRefreshableView(), R.id.tv_nearby_name));
		assertEquals(Arrays.asList("绿源蔬菜店", "鲜果坊", "海鲜码头"), texts(lists.get(2).getRefreshableView(), R.id.tv_nearby_name));
	}

	@Test
	@Config(qualifiers = "h300dp")
	public void scrollingWhileAPullDownIsOnItsWayShowsNoOldStoresOrProducts() {
		MainActivity main = start(MainActivity.class, new Intent(MyApplication.context, MainActivity.class).putExtra("page", 1));
		List<PullToRefreshListView> lists = Arrays.asList((PullToRefreshListView) main.findViewById(R.id.list_view),
				storesTab(SaleActivity.class), storesTab(GoodsItemActivity.class));
		for (PullToRefreshListView list : lists) {
			awaitRows(list.getRefreshableView());
		}
		for (PullToRefreshListView list : lists) {
			refreshOfflineWhileScrolling(list, list.getRefreshableView());
		}
		ViewPager tabs = (ViewPager) firstStore().findViewById(R.id.vp_integral);
		// The same check runs on the store page's product grid inside its shown tab.
		refreshOfflineWhileScrolling(shown(tabs).findViewById(R.id.pgv), grid(tabs));
	}

	@Test
	public void storePageShowsItsHeaderAndProductsWithoutAskingALoggedOutUserToLogIn() {
		StoreIndexActivity store = firstStore();
		assertEquals("绿源蔬菜店", text(store, R.id.tv_nearby_name));
		// A logged-out visitor sees the count and the plain label, and no login screen is started.
		assertEquals("0人已收藏", text(store, R.id.tv_favorite));
		assertEquals("收藏", text(store, R.id.tv_collect));
		ViewPager tabs = (ViewPager) store.findViewById(R.id.vp_integral);
		assertEquals(Arrays.asList("菠菜", "生菜", "土豆", "胡萝卜", "猪里脊", "土鸡蛋"), texts(grid(tabs), R.id.tvName));
		assertNull(shadowOf(store).getNextStartedActivity());
		// Tab 3 orders the same six products differently, and its first item opens the detail page
		// for product "4".
		tabs.setCurrentItem(3, false);
		assertEquals(Arrays.asList("胡萝卜", "生菜", "菠菜", "土豆", "土鸡蛋", "猪里脊"), texts(grid(tabs), R.id.tvName));
		grid(tabs).performItemClick(null, 0, 0);
		assertEquals("4", opened(store, GoodsDetailActivity.class).getStringExtra("productId"));
	}

	@Test
	public void storeFavouriteAsksForLoginThenToggles() {
		StoreIndexActivity store = firstStore();
		click(store, R.id.ll_collect);
		// Logged out, the favourite tap opens login. After logging in, each tap flips the label
		// through a server reply.
		opened(store, LoginActivity.class);
		login("2");
		click(store, R.id.ll_collect);
		waitFor(() -> text(store, R.id.tv_collect).equals("已收藏"));
		click(store, R.id.ll_collect);
		waitFor(() -> text(store, R.id.tv_collect).equals("收藏"));
	}

	@Test
	public void storePhotosOpenInThePager() {
		StoreIndexActivity store = firstStore();
		click(store, R.id.llPhoto);
		ImagePagerActivity photos = start(ImagePagerActivity.class, opened(store, ImagePagerActivity.class));
		ViewPager pager = (ViewPager) photos.findViewById(R.id.vp_image);
		assertEquals(2, pager.getAdapter().getCount());
		// The pager holds two photos and opens on the second.
		assertEquals(1, pager.getCurrentItem());
	}
}
