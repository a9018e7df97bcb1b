/*
 * Tests the favourites screen reached from the mine page of MainActivity. Each test first records
 * favourites on the test server through NetUtils.collect, then opens the favourites host, whose
 * ViewPager holds a product grid at tab 0 and lists for stores and raise items at tabs 1 and 2.
 * favourites() goes through the login detour and returns that pager, and list() switches tabs and
 * returns the list once it has rows. The tests then check which rows appear, that a tap opens the
 * right screen with the right extras, and that cancelling a favourite empties the tab.
 */
package com.dalnotra.vegetables.activity.myself;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dalnotra.vegetables.MyApplication;
import com.dalnotra.vegetables.activity.MainActivity;
import com.dalnotra.vegetables.activity.market.GoodsDetailActivity;
import com.dalnotra.vegetables.activity.market.MallTestSupport;
import com.dalnotra.vegetables.activity.photo.ImagePagerActivity;
import com.dalnotra.vegetables.activity.raise.RaiseDetailActivity;
import com.dalnotra.vegetables.activity.shop.StoreIndexActivity;
import com.dalnotra.vegetables.activity.user.LoginActivity;
import com.dalnotra.vegetables.bean.IndexBean;
import com.dalnotra.vegetables.bean.Store;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshGridView;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshListView;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;

import org.junit.Test;

import java.util.Arrays;

public class CollectTest extends MallTestSupport {

	/** Toggles a favourite on the server the way the app does (common/doco). */
	private static void favourite(String uid, String type, String id) {
		// A one-element array lets the anonymous callback set a flag the enclosing method can
		// still read, because captured locals must be effectively final.
		final boolean[] done = {false};
		NetUtils.collect(uid, type, id, new NetUtils.OnNetWorkCallBack<IndexBean>() {
			@Override
			public void onReturn(IndexBean bean) {
				done[0] = true;
			}

			@Override
			public void onFailure(HttpException e, String mes) {
			}
		});
		// Holds the test until the server has answered, so the favourite exists before any screen
		// asks for the list.
		waitFor(() -> done[0]);
	}

	/** The host opened from 我的 → 我的收藏, after logging in as user 2. */
	private static ViewPager favourites() {
		// The page extra 4 starts MainActivity on the mine page, where tv_collect is.
		MainActivity main = start(MainActivity.class, new Intent(MyApplication.context, MainActivity.class).putExtra("page", 4));
		// The first tap is made while logged out and must open LoginActivity. After login("2"),
		// the same tap opens CollectActivity, so the favourites shown are user 2's.
		click(main, R.id.tv_collect);
		opened(main, LoginActivity.class);
		login("2");
		click(main, R.id.tv_collect);
		// opened gives the intent that main started, and that intent is then started for real as
		// the host.
		CollectActivity host = start(CollectActivity.class, opened(main, CollectActivity.class));
		assertEquals("我的收藏", text(host, R.id.tv_title));
		return (ViewPager) host.findViewById(R.id.vp_integral);
	}

	/**
	 * The switch is made without animation (false) so the chosen page is current at once.
	 * shown(tabs) then yields that page, and the test waits on its pull-to-refresh list until rows
	 * arrive.
	 */
	private static ListView list(ViewPager tabs, int tab) {
		tabs.setCurrentItem(tab, false);
		return awaitRows(((PullToRefreshListView) shown(tabs).findViewById(R.id.plv)).getRefreshableView());
	}

	@Test
	public void favouriteProductsAreTheUsersOwnAndOpenAndCancel() {
		// There are three records: user 2 favourites product 2 and store 1, and user 1 favourites
		// product 3. Only product 2 may reach the grid, which shows the list is filtered both by
		// user and by type "0".
		favourite("2", "0", "2");
		favourite("2", "1", "1");
		favourite("1", "0", "3");
		ViewPager tabs = favourites();
		PullToRefreshGridView pgv = (PullToRefreshGridView) shown(tabs).findViewById(R.id.gv_collect);
		GridView grid = awaitRows(pgv.getRefreshableView());
		assertEquals(Arrays.asList("生菜"), texts(grid, R.id.tvName));
		// Position 0 is the only row, so the tap must open GoodsDetailActivity with productId "2".
		grid.performItemClick(null, 0, 0);
		assertEquals("2", opened((Activity) tabs.getContext(), GoodsDetailActivity.class).getStringExtra("productId"));

		// A fresh row view from the adapter carries the cancel button, and clicking it asks the
		// server to drop the favourite.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_cancel_collect).performClick();
		waitFor(() -> grid.getAdapter().getCount() == 0);
		// The emptied adapter is kept so the test can see the pull-down install a new one. The
		// count is read only after that, which proves the server no longer returns the cancelled
		// favourite and the empty grid is not just a local change.
		ListAdapter cancelled = grid.getAdapter();
		pull(pgv, false);
		waitFor(() -> grid.getAdapter() != cancelled);
		assertEquals(0, grid.getAdapter().getCount());
	}

	@Test
	public void reusedRowsOfFavouritesWithoutAPictureShowNone() {
		// Ids 1 and 2 are favourited under each of the three types, so every tab gets two rows.
		for (String type : new String[] {"0", "1", "2"}) {
			favourite("2", type, "1");
			favourite("2", type, "2");
		}
		// Under the state's lock, the picture field of the record at index 1 is emptied in
		// products, stores and raise items alike.
		synchronized (server.state) {
			server.state.products.get(1).put("img", "");
			server.state.stores.get(1).put("cover", "");
			server.state.raises.get(1).put("img", "");
		}
		ViewPager tabs = favourites();
		// Each tab is checked with rows 0 and 1 and the iv_image view, so that a picture-less
		// record drawn into a reused row shows no picture.
		assertReusedRowShowsNoPicture(awaitRows(((PullToRefreshGridView) shown(tabs).findViewById(R.id.gv_collect)).getRefreshableView()), 0, 1, R.id.iv_image);
		assertReusedRowShowsNoPicture(list(tabs, 1), 0, 1, R.id.iv_image);
		assertReusedRowShowsNoPicture(list(tabs, 2), 0, 1, R.id.iv_image);
	}

	@Test
	public void favouriteStoresAndRaiseItemsOpenAndCancel() {
		// User 2 favourites store 2 and raise item 1, giving one row in each list tab.
		favourite("2", "1", "2");
		favourite("2", "2", "1");
		ViewPager tabs = favourites();
		Activity host = (Activity) tabs.getContext();
		ListView stores = list(tabs, 1);
		View row = stores.getAdapter().getView(0, null, stores);
		assertEquals("鲜果坊", text(row, R.id.tv_nearby_name));
		assertEquals("1人已收藏", text(row, R.id.tv_favorite));
		row.findViewById(R.id.tv_look_pic).performClick();
		// The picture button of the store row opens ImagePagerActivity with exactly one image URL.
		assertEquals(1, opened(host, ImagePagerActivity.class).getStringArrayListExtra("image_urls").size());
		stores.performItemClick(null, 0, 0);
		// The store arrives as a Serializable under storeInfo. Its id must be "2", and issave must
		// come through as "1".
		Store store = (Store) opened(host, StoreIndexActivity.class).getSerializableExtra("storeInfo");
		assertEquals("2", store.id);
		assertEquals("1", store.issave);
		// Cancelling from the store row empties the store tab before the test moves on to the
		// raise tab.
		row.findViewById(R.id.tv_cancel_collect).performClick();
		waitFor(() -> stores.getAdapter().getCount() == 0);

		ListView raises = list(tabs, 2);
		raises.performItemClick(null, 0, 0);
		Intent raise = opened(host, RaiseDetailActivity.class);
		// The raise detail is given both the id and the name of raise item 1 as extras.
		assertEquals("1", raise.getStringExtra("id"));
		assertEquals("赣南脐橙", raise.getStringExtra("name"));
		raises.getAdapter().getView(0, null, raises).findViewById(R.id.tv_cancel_collect).performClick();
		waitFor(() -> raises.getAdapter().getCount() == 0);
	}
}
