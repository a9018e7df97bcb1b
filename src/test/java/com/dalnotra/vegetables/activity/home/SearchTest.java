/*
 * Tests the search screen in both its modes. In product mode, a query from the box or a hot key
 * fills a product grid and records the query in a history list. After switching the mode popup to
 * stores, the screen shows its own hot keys, a store list and a separate history. The helpers read
 * the hot keys and the history straight off their views.
 */
package com.dalnotra.vegetables.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnotra.vegetables.activity.market.GoodsDetailActivity;
import com.dalnotra.vegetables.activity.market.MallTestSupport;
import com.dalnotra.vegetables.activity.shop.StoreIndexActivity;
import com.dalnotra.vegetables.bean.Store;
import com.dalnotra.vegetables.view.FlowLayout;
import com.dalnotra.vegetabless.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchTest extends MallTestSupport {

	private static List<String> hotKeys(SearchActivity search) {
		FlowLayout flow = (FlowLayout) search.findViewById(R.id.flow_layout);
		List<String> keys = new ArrayList<String>();
		// Hot keys are the direct children of the flow layout, each read as a `TextView`.
		for (int i = 0; i < flow.getChildCount(); i++) {
			keys.add(((TextView) flow.getChildAt(i)).getText().toString());
		}
		return keys;
	}

	private static List<String> history(SearchActivity search) {
		return texts((ListView) search.findViewById(R.id.search_list_view), R.id.tv_name);
	}

	@Test
	public void productSearchFromTheBoxOrAHotKeyKeepsTheHistory() {
		SearchActivity search = start(SearchActivity.class);
		click(search, R.id.ivSearch);
		// Searching with an empty box only toasts. Hot keys load asynchronously, so the test waits
		// for them before using them.
		assertEquals("您还没有输入搜索内容呢", awaitToast());
		waitFor(() -> hotKeys(search).equals(Arrays.asList("菠菜", "苹果")));

		type(search, R.id.et_search, "苹果");
		click(search, R.id.ivSearch);
		GridView found = awaitRows((GridView) search.findViewById(R.id.grid_view));
		assertEquals(Arrays.asList("红富士苹果"), texts(found, R.id.tvName));
		assertEquals(View.VISIBLE, search.findViewById(R.id.ll_content).getVisibility());
		// `performItemClick` with a null view still runs the grid's item listener for position 0,
		// which opens the detail for product 5.
		found.performItemClick(null, 0, 0);
		assertEquals("5", opened(search, GoodsDetailActivity.class).getStringExtra("productId"));

		type(search, R.id.et_search, "");
		// The box is emptied first, so the search that runs is the hot key's own text, not
		// leftover input.
		search.findViewById(R.id.flow_layout).getTouchables().get(0).performClick();
		// The history lists the newest query first: the hot-key search for spinach comes ahead of
		// the earlier apple search.
		waitFor(() -> history(search).equals(Arrays.asList("菠菜", "苹果")));
		assertEquals(Arrays.asList("菠菜"), texts((GridView) search.findViewById(R.id.grid_view), R.id.tvName));

		ListView rows = (ListView) search.findViewById(R.id.search_list_view);
		// Deleting through row 0's button removes only that entry, leaving the older query.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.iv_delete).performClick();
		assertEquals(Arrays.asList("苹果"), history(search));
	}

	@Test
	public void storeModeSearchesStoresWithItsOwnHotKeysAndHistory() {
		SearchActivity search = start(SearchActivity.class);
		waitFor(() -> hotKeys(search).size() == 2);
		click(search, R.id.tvVe);
		// The mode chooser is a popup window, found through the application's shadow as the most
		// recently shown one.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.tvStore).performClick();
		assertEquals("店铺", ((TextView) search.findViewById(R.id.tvVe)).getText().toString());
		// In store mode the hot keys are replaced by the store set, and the history shows only
		// store queries.
		assertEquals(Arrays.asList("海鲜"), hotKeys(search));

		search.findViewById(R.id.flow_layout).getTouchables().get(0).performClick();
		ListView stores = awaitRows((ListView) search.findViewById(R.id.store_list_view));
		assertEquals(Arrays.asList("海鲜码头"), texts(stores, R.id.tv_nearby_name));
		assertEquals(Arrays.asList("海鲜"), history(search));
		stores.performItemClick(null, 0, 0);
		assertEquals("3", ((Store) opened(search, StoreIndexActivity.class).getSerializableExtra("storeInfo")).id);
	}
}
