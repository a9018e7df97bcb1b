/*
 * Tests the product side of the mall. It covers the home screen's choice grid, banners and
 * entries, the category and sale hosts with their sorting tabs, paging and store tab, the grid's
 * cart quantity buttons, and the product detail with its table, comments, delivery, cart and
 * favourite. Tests read state from views after waiting for asynchronous loads, and they take
 * started activities from the shadow queue in the order they were fired.
 */
package com.dalnotra.vegetables.activity.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;

import com.dalnotra.vegetables.MyApplication;
import com.dalnotra.vegetables.activity.MainActivity;
import com.dalnotra.vegetables.activity.home.SearchActivity;
import com.dalnotra.vegetables.activity.home.WebActivity;
import com.dalnotra.vegetables.activity.photo.ImagePagerActivity;
import com.dalnotra.vegetables.activity.shop.StoreIndexActivity;
import com.dalnotra.vegetables.activity.user.LoginActivity;
import com.dalnotra.vegetables.bean.Store;
import com.dalnotra.vegetables.utils.scan.CaptureActivity;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshListView;
import com.dalnotra.vegetabless.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

public class MallTest extends MallTestSupport {

	private static GoodsDetailActivity detail(String productId) {
		GoodsDetailActivity detail = start(GoodsDetailActivity.class,
				new Intent(MyApplication.context, GoodsDetailActivity.class).putExtra("productId", productId));
		// The product name fills in only after the detail response arrives, so callers get a
		// loaded screen.
		waitFor(() -> text(detail, R.id.tv_product_name).length() > 0);
		return detail;
	}

	@Test
	public void homeShowsTheChoiceAndTheBannersOfWhichOneWithAUrlOpensIt() {
		MainActivity main = start(MainActivity.class);
		GridView choice = awaitRows((GridView) main.findViewById(R.id.gv_choice));
		assertEquals(Arrays.asList("菠菜", "红富士苹果", "鲈鱼"), texts(choice, R.id.tvName));
		ViewPager banners = (ViewPager) main.findViewById(R.id.vp_banner);
		assertEquals(2, banners.getAdapter().getCount());
		shown(banners).performClick();
		assertEquals("http://203.0.113.1:8080/img/b1.png", opened(main, WebActivity.class).getStringExtra("url"));
		banners.setCurrentItem(1, false);
		// The second banner has no url, so tapping it starts nothing and the queue stays empty.
		shown(banners).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void homeEntriesOpenTheMallTheSaleTheSearchAndTheScan() {
		MainActivity main = start(MainActivity.class);
		// Each entry starts one activity. `opened` consumes them one by one, so the assertions
		// follow the click order.
		click(main, R.id.tv_mall);
		assertEquals("商城", opened(main, GoodsItemActivity.class).getStringExtra("title"));
		click(main, R.id.tv_sale);
		opened(main, SaleActivity.class);
		click(main, R.id.tv_search);
		opened(main, SearchActivity.class);
		click(main, R.id.tv_scan);
		opened(main, CaptureActivity.class);
	}

	@Test
	public void categoryListsItsProductsByTabOrderPagesToTheEndAndShowsItsStores() {
		GoodsItemActivity mall = start(GoodsItemActivity.class, new Intent(MyApplication.context, GoodsItemActivity.class)
				.putExtra("title", "蔬菜").putExtra("id", "1").putExtra("type", 1));
		assertEquals("蔬菜", text(mall, R.id.tv_title));
		ViewPager tabs = (ViewPager) mall.findViewById(R.id.vp_integral);
		GridView all = grid(tabs);
		// Tab 0 lists the category's four products. Tab 2 lists them in exactly reverse order.
		assertEquals(Arrays.asList("菠菜", "生菜", "土豆", "胡萝卜"), texts(all, R.id.tvName));
		all.setSelection(3);
		pull(shown(tabs).findViewById(R.id.pgv), true);
		assertEquals("没有更多数据了", awaitToast());

		tabs.setCurrentItem(2, false);
		assertEquals(Arrays.asList("胡萝卜", "土豆", "生菜", "菠菜"), texts(grid(tabs), R.id.tvName));

		tabs.setCurrentItem(3, false);
		// Tab 3 is a store list rather than a product grid, so it is read through the
		// pull-to-refresh list view's inner `ListView`.
		ListView stores = awaitRows(((PullToRefreshListView) shown(tabs)).getRefreshableView());
		assertEquals(Arrays.asList("绿源蔬菜店"), texts(stores, R.id.tv_nearby_name));
		stores.performItemClick(null, 0, 0);
		Store store = (Store) opened(mall, StoreIndexActivity.class).getSerializableExtra("storeInfo");
		assertEquals("1", store.id);
	}

	@Test
	public void gridCartButtonsAskForLoginThenSetTheQuantityKeptAcrossReloads() {
		GoodsItemActivity mall = start(GoodsItemActivity.class, new Intent(MyApplication.context, GoodsItemActivity.class).putExtra("id", "11"));
		ViewPager tabs = (ViewPager) mall.findViewById(R.id.vp_integral);
		View cell = grid(tabs).getAdapter().getView(0, null, grid(tabs));
		// The cart button routes to login while logged out and changes no quantity.
		cell.findViewById(R.id.iv_add).performClick();
		opened(mall, LoginActivity.class);

		login("2");
		cell.findViewById(R.id.iv_add).performClick();
		waitFor(() -> text(cell, R.id.tvNum).equals("1"));
		cell.findViewById(R.id.iv_edit_add).performClick();
		waitFor(() -> text(cell, R.id.tvNum).equals("2"));
		// This pull reloads the first page. The quantity still shows 2 afterwards because it comes
		// from the server, not from the old cell.
		pull(shown(tabs).findViewById(R.id.pgv), false);
		waitFor(() -> text(grid(tabs).getAdapter().getView(0, null, null), R.id.tvNum).equals("2"));

		View reloaded = grid(tabs).getAdapter().getView(0, null, null);
		reloaded.findViewById(R.id.iv_edit_sub).performClick();
		waitFor(() -> text(reloaded, R.id.tvNum).equals("1"));
		// Going from 1 down to 0 hides the quantity editor and brings back the plain add button.
		reloaded.findViewById(R.id.iv_edit_sub).performClick();
		waitFor(() -> reloaded.findViewById(R.id.ll_edit).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, reloaded.findViewById(R.id.rl_normal).getVisibility());
	}

	@Test
	public void detailShowsTheProductItsTableServicesPicturesCommentsAndDelivery() {
		GoodsDetailActivity detail = detail("1");
		assertEquals("菠菜", text(detail, R.id.tv_title));
		assertEquals("¥4.5", text(detail, R.id.tv_price));
		assertEquals("绿源蔬菜店", text(detail, R.id.tv_store_title));
		assertEquals("当天清晨采摘，叶嫩无渣。", text(detail, R.id.tv_prodcut_detail));
		TableLayout table = (TableLayout) detail.findViewById(R.id.table_layout);
		// The table has four rows. Row 1 holds the origin pair, and row 3 holds the services
		// container with three entries.
		assertEquals(4, table.getChildCount());
		assertEquals("产地", text(table.getChildAt(1), R.id.tv_title));
		assertEquals("上海崇明", text(table.getChildAt(1), R.id.tv_desc));
		LinearLayout services = (LinearLayout) table.getChildAt(3).findViewById(R.id.ll_container);
		assertEquals(3, services.getChildCount());
		assertEquals(3 + 2, ((LinearLayout) detail.findViewById(R.id.ll_imgs)).getChildCount());

		click(detail, R.id.tvComment);
		waitFor(() -> text(detail, R.id.tv_comment_num).equals("用户点评（2）"));
		ListView comments = (ListView) detail.findViewById(R.id.lvComm);
		View first = comments.getAdapter().getView(0, null, comments);
		assertEquals("很新鲜", text(first, R.id.tv_content));
		// The comment photo opens the image pager with only that comment's image url.
		first.findViewById(R.id.ivPhoto).performClick();
		Intent photos = opened(detail, ImagePagerActivity.class);
		assertEquals(Arrays.asList("http://203.0.113.1:8080/img/c1.png"), photos.getStringArrayListExtra("image_urls"));

		click(detail, R.id.tvDis);
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup frame = (ViewGroup) detail.findViewById(R.id.frame);
		assertFalse(comments.isShown());
		assertTrue(frame.getChildAt(frame.getChildCount() - 1).isShown());
	}

	@Test
	public void commentsComeBackWhenTheScreenIsRecreated() {
		ActivityController<GoodsDetailActivity> controller = Robolectric.buildActivity(GoodsDetailActivity.class,
				new Intent(MyApplication.context, GoodsDetailActivity.class).putExtra("productId", "1")).setup();
		waitFor(() -> text(controller.get(), R.id.tv_product_name).length() > 0);
		click(controller.get(), R.id.tvComment);
		waitFor(() -> text(controller.get(), R.id.tv_comment_num).equals("用户点评（2）"));
		// `recreate` rebuilds the activity, so `controller.get()` returns the new instance. The
		// wait checks that the new instance reloads the comment count.
		controller.recreate();
		waitFor(() -> text(controller.get(), R.id.tv_comment_num).equals("用户点评（2）"));
	}

	@Test
	public void commentsThatCannotLoadSaySoOnce() {
		GoodsDetailActivity detail = detail("1");
		// Going offline after the detail has loaded makes only the comment request fail.
		offline();
		click(detail, R.id.tvComment);
		assertEquals("连接服务器失败", awaitToast());
	}

	@Test
	@Config(qualifiers = "h300dp")
	public void scrollingWhileAPullDownIsOnItsWayShowsNoOldProducts() {
		// Four copies of the sixth seeded product lengthen the all-products list so that it
		// overflows the short screen, as the offline-refresh check needs.
		copyProduct(5, 4);
		GoodsItemActivity mall = start(GoodsItemActivity.class,
				new Intent(MyApplication.context, GoodsItemActivity.class).putExtra("title", "商城").putExtra("type", 1));
		ViewPager tabs = (ViewPager) mall.findViewById(R.id.vp_integral);
		refreshOfflineWhileScrolling(shown(tabs).findViewById(R.id.pgv), grid(tabs));
		ViewPager sale = (ViewPager) start(SaleActivity.class).findViewById(R.id.vp_integral);
		refreshOfflineWhileScrolling(shown(sale).findViewById(R.id.pgv), grid(sale));
	}

	@Test
	public void detailAddsToTheCartShownInListsAndTogglesTheFavourite() {
		login("2");
		GoodsDetailActivity detail = detail("1");
		assertEquals("收藏", text(detail, R.id.tv_collect));
		click(detail, R.id.tv_join_car);
		assertEquals("已加入购物车", awaitToast());
		click(detail, R.id.rlCollect);
		waitFor(() -> text(detail, R.id.tv_collect).equals("已收藏"));

		// A freshly opened detail still shows the favourite, so the state is held by the server,
		// not by the old screen.
		assertEquals("已收藏", text(detail("1"), R.id.tv_collect));
		MainActivity main = start(MainActivity.class);
		GridView choice = awaitRows((GridView) main.findViewById(R.id.gv_choice));
		// The home choice grid shows the quantity of 1 that was added from the detail.
		assertEquals("1", text(choice.getAdapter().getView(0, null, choice), R.id.tvNum));
	}

	@Test
	public void unknownProductShowsTheServersErrorAndCloses() {
		GoodsDetailActivity detail = start(GoodsDetailActivity.class,
				new Intent(MyApplication.context, GoodsDetailActivity.class).putExtra("productId", "99"));
		assertEquals("商品不存在", awaitToast());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void saleHostListsWhatComesSoonAndTheStoresSellingIt() {
		SaleActivity sale = start(SaleActivity.class);
		assertEquals("即将开售", text(sale, R.id.tv_title));
		ViewPager tabs = (ViewPager) sale.findViewById(R.id.vp_integral);
		assertEquals(Arrays.asList("砂糖橘", "基围虾"), texts(grid(tabs), R.id.tvName));
		// Tab 3 of the sale host lists every store selling the upcoming items: two stores for the
		// two products.
		tabs.setCurrentItem(3, false);
		ListView stores = awaitRows(((PullToRefreshListView) shown(tabs)).getRefreshableView());
		assertEquals(Arrays.asList("鲜果坊", "海鲜码头"), texts(stores, R.id.tv_nearby_name));
	}
}
