/*
 * Drives the market screens against the server's market data. It covers finding a market by
 * location or search, the header figures and paged comments, the intro and its share, the photos,
 * writing a review with a photo, and shopping by category. Location is set by granting the coarse
 * permission and planting a last known network fix. Most tests start a CommDetailActivity and wait
 * for its list header before asserting.
 */
package com.dalnotra.vegetables.activity.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.dalnotra.vegetables.MyApplication;
import com.dalnotra.vegetables.activity.MainActivity;
import com.dalnotra.vegetables.activity.home.SearchActivity;
import com.dalnotra.vegetables.activity.market.GoodsDetailActivity;
import com.dalnotra.vegetables.activity.market.MallTestSupport;
import com.dalnotra.vegetables.activity.photo.ImagePagerActivity;
import com.dalnotra.vegetables.activity.user.LoginActivity;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshListView;
import com.dalnotra.vegetabless.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class MarketTest extends MallTestSupport {

	/** Where the device's location sensor puts it: 曹杨菜场, 五角场菜场 and 临港菜场 lie nearest to these. */
	private static final double[] CAOYANG = {31.24, 121.42}, WUJIAOCHANG = {31.3, 121.51}, LINGANG = {30.9, 121.93};

	private static void locate(double[] at) {
		// Granting first lets the screen read the fix; a test that denies afterward blocks the
		// read while the fix stays planted.
		shadowOf((Application) MyApplication.context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(at[0]);
		here.setLongitude(at[1]);
		shadowOf((LocationManager) MyApplication.context.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
	}

	/** The market screen at that place, once its header shows. */
	private static CommDetailActivity market(double[] at) {
		locate(at);
		CommDetailActivity detail = start(CommDetailActivity.class);
		// The header row appears only once the market reply is handled, so a header count above
		// zero marks the load.
		waitFor(() -> list(detail).getHeaderViewsCount() > 0);
		return detail;
	}

	private static ListView list(CommDetailActivity detail) {
		// Headers and the adapter live on the ListView inside the PullToRefreshListView.
		return ((PullToRefreshListView) detail.findViewById(R.id.lvComm)).getRefreshableView();
	}

	private static View header(CommDetailActivity detail) {
		// Position 0 of the list's adapter is the header row.
		return list(detail).getAdapter().getView(0, null, list(detail));
	}

	/** The comments shown under the header. */
	private static List<String> comments(CommDetailActivity detail) {
		ListView list = list(detail);
		List<String> texts = new ArrayList<String>();
		// Starts after the header rows so only comments are read; each row is built fresh with a
		// null convertView.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			texts.add(text(list.getAdapter().getView(i, null, list), R.id.tv_content));
		}
		return texts;
	}

	/** Scrolls the list to its last row, then pulls up. */
	private static void pullAtTheEnd(View pullView, ListView list) {
		list.setSelection(list.getAdapter().getCount() - 1);
		// Idling lets the list lay out at the new selection, so the pull starts at the end and
		// counts as a load-more.
		shadowOf(Looper.getMainLooper()).idle();
		pull(pullView, true);
	}

	@Test
	public void homeEntryOpensTheMarketNearestTheDeviceWithItsCommentsOnceTheLocationIsGranted() {
		// Clears any fix kept on the application by an earlier test, so the screen must ask for
		// location itself.
		MyApplication.latitude = MyApplication.longitude = 0;
		locate(WUJIAOCHANG);
		// The fix is planted but permission is denied, so the first load cannot use it.
		shadowOf((Application) MyApplication.context).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		MainActivity main = start(MainActivity.class);
		click(main, R.id.tv_market);
		CommDetailActivity detail = start(CommDetailActivity.class, opened(main, CommDetailActivity.class));
		waitFor(() -> list(detail).getHeaderViewsCount() > 0);
		assertEquals("曹杨菜场", text(header(detail), R.id.tv_nearby_name));

		shadowOf((Application) MyApplication.context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		// Replays the user's answer with the request code the screen itself used, as the system
		// would.
		detail.onRequestPermissionsResult(shadowOf(detail).getLastRequestedPermission().requestCode,
				new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, new int[] {PackageManager.PERMISSION_GRANTED});
		// The second load rebuilds the header, so the wait checks both that a header exists and
		// that it names the new market.
		waitFor(() -> list(detail).getHeaderViewsCount() > 0 && text(header(detail), R.id.tv_nearby_name).equals("五角场菜场"));
		View header = header(detail);
		assertEquals("五角场菜场", text(header, R.id.tv_nearby_name));
		assertEquals("56人已收藏", text(header, R.id.tv_favorite));
		assertEquals("4.0", text(header, R.id.tv_star_level));
		assertEquals("3分", text(header, R.id.tv_sanitation));
		assertEquals("06:30-18:30", text(header, R.id.tv_time));
		assertEquals("用户点评(1)", text(header, R.id.tv_comment));
		assertEquals(Arrays.asList("鱼很活"), comments(detail));
	}

	@Test
	public void commentsPageOnPullUpToTheEndAndPullDownStartsOver() {
		// Market 0 is the one found near CAOYANG.
		JSONObject caoyang = server.state.markets.get(0);
		for (int i = 0; i < 14; i++) {
			// Added before the screen starts, so the first request already sees the new comments.
			caoyang.getJSONArray("comment").add(JSONObject.parseObject("{\"content\": \"第" + i + "条\", \"imgs\": []}"));
		}
		CommDetailActivity detail = market(CAOYANG);
		// The screen shows 15 at first and 16 after one pull, so the sixteenth comment, 第13条,
		// comes on the second page.
		waitFor(() -> comments(detail).size() == 15);
		View lvComm = detail.findViewById(R.id.lvComm);
		pullAtTheEnd(lvComm, list(detail));
		waitFor(() -> comments(detail).size() == 16);
		assertEquals("第13条", comments(detail).get(15));
		pullAtTheEnd(lvComm, list(detail));
		// A further pull at the end brings nothing and leaves 16 rows.
		assertEquals("没有更多数据了", awaitToast());
		assertEquals(16, comments(detail).size());

		list(detail).setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Pulling down from the top reloads the first page and replaces the rows instead of
		// appending, so the count falls back to 15.
		pull(lvComm, false);
		waitFor(() -> comments(detail).size() == 15);
		assertEquals("菜很新鲜，摊主热情", comments(detail).get(0));
	}

	@Test
	public void introOpensFromTheHeaderAndIsShared() {
		CommDetailActivity detail = market(CAOYANG);
		header(detail).findViewById(R.id.rlIntro).performClick();
		CommIntroActivity intro = start(CommIntroActivity.class, opened(detail, CommIntroActivity.class));
		assertEquals("社区老菜场，蔬菜水果、肉禽蛋、水产一应俱全。", text(intro, R.id.tv_detail));
		// Kept so the check can tell whether sharing set new params; assertNotSame compares
		// references.
		Platform.ShareParams before = ShareSDK.getPlatform(Wechat.NAME).getShareParams();
		click(intro, R.id.one_share);
		// The share button shows a ShareDialog; its WeChat item must reach the share code.
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_share_wechat).performClick();
		assertNotSame(before, ShareSDK.getPlatform(Wechat.NAME).getShareParams());
	}

	@Test
	public void photosOpenFromTheHeader() {
		CommDetailActivity detail = market(CAOYANG);
		header(detail).findViewById(R.id.llPhoto).performClick();
		Intent photos = opened(detail, ImagePagerActivity.class);
		assertEquals(Arrays.asList("http://203.0.113.1:8080/img/m1a.png", "http://203.0.113.1:8080/img/m1b.png"),
				photos.getStringArrayListExtra("image_urls"));
		assertEquals(1, photos.getIntExtra("image_index", 0));
	}

	@Test
	public void reviewNeedsLoginAndTextUploadsAPhotoAndShowsOnReturn() throws Exception {
		CommDetailActivity detail = market(LINGANG);
		// The LINGANG market starts with no comments.
		assertEquals(0, comments(detail).size());
		click(detail, R.id.tvComment);
		// With no stored user, asking to review goes to login first.
		opened(detail, LoginActivity.class);

		login("2");
		click(detail, R.id.tvComment);
		ShadowActivity.IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
		// The review is started for a result and carries the market's id, "3".
		assertEquals("3", asked.intent.getStringExtra("id"));
		ReviewActivity review = start(ReviewActivity.class, asked.intent);
		click(review, R.id.tvSucess);
		// Submitting with no text is refused with a toast.
		assertEquals("请写点对该商铺的感受吧", awaitToast());

		pickGalleryPhoto(review, R.id.ivPhoto);
		GridView photos = awaitRows((GridView) review.findViewById(R.id.gvPhoto));
		assertEquals(1, photos.getAdapter().getCount());

		((RatingBar) review.findViewById(R.id.rb_huanjing)).setRating(5);
		type(review, R.id.etRevier, "新开的菜场很干净");
		click(review, R.id.tvSucess);
		// The screen finishing marks a successful submit.
		waitFor(review::isFinishing);
		assertEquals("点评成功！", ShadowToast.getTextOfLatestToast());
		// Hands the review's result code back to the detail screen, which reloads its header and
		// comments.
		shadowOf(detail).receiveResult(asked.intent, shadowOf(review).getResultCode(), null);
		waitFor(() -> comments(detail).size() == 1);
		assertEquals("新开的菜场很干净", comments(detail).get(0));
		// The 5-star rb_huanjing rating shows as the environment score.
		assertEquals("5分", text(header(detail), R.id.tv_environment));
		assertEquals("用户点评(1)", text(header(detail), R.id.tv_comment));
		// Position 1 is the first comment after the header; its photo strip holds the one uploaded
		// picture.
		View row = list(detail).getAdapter().getView(1, null, list(detail));
		assertEquals(1, ((ViewGroup) row.findViewById(R.id.ll_photos)).getChildCount());
	}

	@Test
	public void reviewPhotoTakenWhileTheScreenWasRecreatedIsUploaded() throws Exception {
		login("2");
		Intent intent = new Intent(MyApplication.context, ReviewActivity.class).putExtra("id", "3");
		// The review is opened directly with the market id, without the detail screen.
		ReviewActivity review = takePhotoAcrossRecreation(ReviewActivity.class, intent, R.id.ivPhoto);
		GridView photos = awaitRows((GridView) review.findViewById(R.id.gvPhoto));
		assertEquals(1, photos.getAdapter().getCount());
	}

	@Test
	public void aReplyThatArrivesAfterTheScreenClosedIsDropped() throws Exception {
		locate(CAOYANG);
		// the first page is still on its way when the screen closes
		Robolectric.buildActivity(CommDetailActivity.class).setup().destroy();
		// Called here so the late reply arrives within this test; the test passes if the closed
		// screen handles it without throwing.
		settle();
	}

	@Test
	public void searchRefusesAnEmptyKeywordSaysWhenNothingIsFoundAndThePickReplacesTheMarket() {
		CommDetailActivity detail = market(CAOYANG);
		click(detail, R.id.search_plot);
		ShadowActivity.IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
		SearchPlotActivity search = start(SearchPlotActivity.class, asked.intent);
		click(search, R.id.ivSearch);
		assertEquals("您还没有输入搜索内容呢", awaitToast());
		// Cleared so the next awaitToast cannot return the empty-keyword toast again.
		ShadowToast.reset();
		type(search, R.id.et_search, "超市");
		click(search, R.id.ivSearch);
		assertEquals("没有搜索到该菜场哦", awaitToast());

		type(search, R.id.et_search, "五角场");
		click(search, R.id.ivSearch);
		ListView found = awaitRows(((PullToRefreshListView) search.findViewById(R.id.search_list_view)).getRefreshableView());
		assertEquals(Arrays.asList("五角场菜场"), texts(found, R.id.tv_nearby_name));
		// A picked row finishes the search with a result for the detail screen.
		found.performItemClick(null, 0, 0);
		assertTrue(search.isFinishing());
		// Passing the result code and Intent back makes the detail screen switch market, changing
		// both header and comments.
		shadowOf(detail).receiveResult(asked.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		assertEquals("五角场菜场", text(header(detail), R.id.tv_nearby_name));
		assertEquals(Arrays.asList("鱼很活"), comments(detail));
	}

	@Test
	public void searchPagesToTheEnd() {
		SearchPlotActivity search = start(SearchPlotActivity.class);
		type(search, R.id.et_search, "菜场");
		click(search, R.id.ivSearch);
		ListView found = awaitRows(((PullToRefreshListView) search.findViewById(R.id.search_list_view)).getRefreshableView());
		// The keyword matches all three markets, and a further pull at the end finds no more.
		assertEquals(Arrays.asList("曹杨菜场", "五角场菜场", "临港菜场"), texts(found, R.id.tv_nearby_name));
		pullAtTheEnd(search.findViewById(R.id.search_list_view), found);
		assertEquals("没有更多数据了", awaitToast());
	}

	@Test
	public void shoppingShowsTheMarketsGoodsByCategoryAndAddsToTheCart() {
		login("2");
		CommDetailActivity detail = market(CAOYANG);
		click(detail, R.id.tvStartShop);
		StartShopActivity shop = start(StartShopActivity.class, opened(detail, StartShopActivity.class));
		// The fourth category label is filled from the category reply, so it marks the load.
		waitFor(() -> text(shop, R.id.tv_sub4).equals("水产"));
		assertEquals("开始购物", text(shop, R.id.tv_title));
		ViewPager tabs = (ViewPager) shop.findViewById(R.id.vp_integral);
		assertEquals(Arrays.asList("菠菜", "生菜"), texts(grid(tabs), R.id.tvName));

		click(shop, R.id.tv_sub3);
		// The category tab opens a popup whose flow_layout holds the subcategory chips; chip 1 is
		// chosen here.
		ViewGroup chips = (ViewGroup) shadowOf((Application) MyApplication.context).getLatestPopupWindow().getContentView();
		((ViewGroup) chips.findViewById(R.id.flow_layout)).getChildAt(1).performClick();
		GridView eggs = grid(tabs);
		assertEquals(Arrays.asList("土鸡蛋"), texts(eggs, R.id.tvName));
		View cell = eggs.getAdapter().getView(0, null, eggs);
		cell.findViewById(R.id.iv_add).performClick();
		// The count changes only after the cart request answers, hence the wait.
		waitFor(() -> text(cell, R.id.tvNum).equals("1"));
		eggs.performItemClick(null, 0, 0);
		// Item 0 of that grid opens product "8".
		assertEquals("8", opened(shop, GoodsDetailActivity.class).getStringExtra("productId"));

		// The chips from the first popup are reused, so this relies on the screen showing the same
		// popup content for each tab.
		click(shop, R.id.tv_sub4);
		((ViewGroup) chips.findViewById(R.id.flow_layout)).getChildAt(1).performClick();
		// Chip 1 of the fourth category has no goods, so the page shows its empty view.
		waitFor(() -> shown(tabs).findViewById(R.id.rl_no_product).getVisibility() == View.VISIBLE);

		click(shop, R.id.iv_right2);
		opened(shop, SearchActivity.class);
		click(shop, R.id.iv_right3);
		// The cart button opens the main screen at page 3.
		assertEquals(3, opened(shop, MainActivity.class).getIntExtra("page", 0));
	}

	/**
	 * The 300dp screen height keeps the grid short enough to scroll during the refresh.
	 */
	@Test
	@Config(qualifiers = "h300dp")
	public void scrollingWhileAPullDownOfTheShopIsOnItsWayShowsNoOldGoods() {
		copyProduct(0, 4);
		CommDetailActivity detail = market(CAOYANG);
		click(detail, R.id.tvStartShop);
		StartShopActivity shop = start(StartShopActivity.class, opened(detail, StartShopActivity.class));
		ViewPager tabs = (ViewPager) shop.findViewById(R.id.vp_integral);
		// The pull target is the current page's pgv view, and the grid is its list.
		refreshOfflineWhileScrolling(shown(tabs).findViewById(R.id.pgv), grid(tabs));
	}

	@Test
	public void marketNotOpenShowsTheNoticeInsteadOfTheShop() {
		CommDetailActivity detail = market(LINGANG);
		click(detail, R.id.tvStartShop);
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		// The LINGANG market is not open, so start-shopping only shows this notice.
		assertEquals("本市场尚未开通，全国加盟热线：400-000-0000微信关注：示例网", shadowOf(notice).getMessage());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}
}
