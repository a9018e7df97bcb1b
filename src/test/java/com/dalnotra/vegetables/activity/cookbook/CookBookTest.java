/*
 * Drives the recipe screens against the server's recipe data. It covers the list and its sort
 * orders, paging, the detail with ingredients and steps, and comments. It also covers buying the
 * ingredients into an order, search, publishing a recipe with picked food and cookware, and the
 * cookware chooser's checkboxes. Every assertion that depends on a reply first waits on the main
 * looper.
 */
package com.dalnotra.vegetables.activity.cookbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalnotra.vegetables.MyApplication;
import com.dalnotra.vegetables.activity.MainActivity;
import com.dalnotra.vegetables.activity.shop.OrderPayActivity;
import com.dalnotra.vegetables.activity.shop.ShopTestSupport;
import com.dalnotra.vegetables.activity.shop.SureOrderActivity;
import com.dalnotra.vegetables.activity.user.LoginActivity;
import com.dalnotra.vegetables.bean.BaseOrder;
import com.dalnotra.vegetables.utils.SharedPreferencesUtils;
import com.dalnotra.vegetables.widget.ShareDialog;
import com.dalnotra.vegetabless.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CookBookTest extends ShopTestSupport {

	/** The recipe's detail as a recipe row opens it, once loaded. */
	private static CookBookDetailAct detail(String id, String name) {
		Intent intent = new Intent(MyApplication.context, CookBookDetailAct.class).putExtra("id", id).putExtra("name", name);
		CookBookDetailAct detail = start(CookBookDetailAct.class, intent);
		// The name field gets the "菜名:" prefix once the detail reply is shown, so the prefix marks
		// the load.
		waitFor(() -> text(detail, R.id.tv_name).startsWith("菜名:"));
		return detail;
	}

	/** What each row of the list shows under that id, as its adapter makes the rows. */
	private static List<String> texts(AdapterView<?> list, int id) {
		List<String> texts = new ArrayList<String>();
		// The null check returns an empty list before the adapter is set, instead of throwing
		// while waitFor polls.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// Each row is built with a null convertView, so rows off screen are read too.
			texts.add(text(list.getAdapter().getView(i, null, list), id));
		}
		return texts;
	}

	private static void awaitToast(String text) {
		// Waits for this exact text, unlike the inherited awaitToast, which accepts any toast.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void awaitNames(ListView list, String... names) {
		// Compares the whole list in order, so it holds only once every name and the sort order
		// match.
		waitFor(() -> texts(list, R.id.tv_cook_name).equals(Arrays.asList(names)));
	}

	@Test
	public void homeEntryListsTheRecipesInTheChosenOrderAndARowOpensItsDetail() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.tv_cookbook);
		CookBookAct book = opened(main, CookBookAct.class);
		ListView list = rows(root(book), R.id.plv);
		awaitNames(list, "菜名：糖醋里脊", "菜名：清蒸鲈鱼", "菜名：炝炒土豆丝", "菜名：苹果生菜沙拉");
		assertEquals("发布人：李小花", texts(list, R.id.tv_publisher).get(0));
		assertEquals("食材：猪里脊、土鸡蛋", texts(list, R.id.tv_cook_detail).get(0));
		// rb_hot and rb_time reload the list in other orders; each wait passes only when the full
		// new order appears.
		click(book, R.id.rb_hot);
		awaitNames(list, "菜名：清蒸鲈鱼", "菜名：糖醋里脊", "菜名：苹果生菜沙拉", "菜名：炝炒土豆丝");
		click(book, R.id.rb_time);
		awaitNames(list, "菜名：炝炒土豆丝", "菜名：清蒸鲈鱼", "菜名：苹果生菜沙拉", "菜名：糖醋里脊");
		// Position 1 is 清蒸鲈鱼 in the time order; the detail gets id "2" and the name without the
		// list's "菜名：" prefix.
		list.performItemClick(null, 1, 1);
		Intent open = shadowOf(book).getNextStartedActivity();
		assertEquals(CookBookDetailAct.class.getName(), open.getComponent().getClassName());
		assertEquals("2", open.getStringExtra("id"));
		assertEquals("清蒸鲈鱼", open.getStringExtra("name"));
	}

	@Test
	public void pullingUpPastTheLastRecipeAddsNothing() {
		CookBookAct book = start(CookBookAct.class);
		ListView list = rows(root(book), R.id.plv);
		waitFor(() -> texts(list, R.id.tv_cook_name).size() == 4);
		list.setSelection(3);
		// Waits until the list can scroll no further down, so the pull up counts as load-more.
		waitFor(() -> !list.canScrollVertically(1));
		pull(book.findViewById(R.id.plv), true);
		awaitToast("没有更多数据了");
		// The failed load-more keeps the four rows.
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void detailShowsTheRecipeItsIngredientsAndStepsAndShares() {
		CookBookDetailAct detail = detail("1", "糖醋里脊");
		assertEquals("糖醋里脊", text(detail, R.id.tv_title));
		assertEquals("菜名:糖醋里脊", text(detail, R.id.tv_name));
		assertEquals("36人喜欢", text(detail, R.id.tv_love));
		assertEquals("2人评论", text(detail, R.id.tvComment));
		assertEquals("发布人:李小花", text(detail, R.id.tv_publisher));
		assertEquals("外酥里嫩，酸甜可口。", text(detail, R.id.tv_desc));
		assertEquals("中等", text(detail, R.id.tv_easy));
		assertEquals("鲁菜", text(detail, R.id.tv_cook));
		assertEquals("炒锅、菜刀", text(detail, R.id.tv_tool));
		ListView food = (ListView) detail.findViewById(R.id.lvSc);
		// Each ingredient row is a bare TextView with name and amount separated by two spaces.
		assertEquals("猪里脊  300克", ((TextView) food.getAdapter().getView(0, null, food)).getText().toString());
		assertEquals(2, food.getAdapter().getCount());
		// Steps are numbered as position/total, here 1/2 and 2/2.
		assertEquals(Arrays.asList("1/2", "2/2"), texts((ListView) detail.findViewById(R.id.lv_step), R.id.tv_count));
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.ll_point)).getChildCount());
		click(detail, R.id.one_share);
		// The share button shows a ShareDialog rather than sharing at once.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void reusedRowsOfARecipeOrStepWithoutAPictureShowNone() {
		// The server thread reads the same state, so the edit is made under its lock.
		synchronized (server.state) {
			// Replaces the second recipe's first picture entry so that list row 1 shows no
			// picture.
			server.state.cartes.get(1).getJSONArray("imgs").set(0, "");
		}
		ListView list = rows(root(start(CookBookAct.class)), R.id.plv);
		waitFor(() -> texts(list, R.id.tv_cook_name).size() == 4);
		// Row 0 has a picture and row 1 none; in the detail, the first step has a picture and the
		// second has none.
		assertReusedRowShowsNoPicture(list, 0, 1, R.id.iv);
		assertReusedRowShowsNoPicture((ListView) detail("1", "糖醋里脊").findViewById(R.id.lv_step), 0, 1, R.id.iv_img);
	}

	/**
	 * The 300dp screen height keeps the list short enough to scroll during the refresh.
	 */
	@Test
	@Config(qualifiers = "h300dp")
	public void scrollingWhileAPullDownIsOnItsWayShowsNoOldRecipes() {
		CookBookAct book = start(CookBookAct.class);
		ListView list = rows(root(book), R.id.plv);
		waitFor(() -> texts(list, R.id.tv_cook_name).size() == 4);
		refreshOfflineWhileScrolling(book.findViewById(R.id.plv), list);
	}

	@Test
	public void commentsOfARecipeShowAPageAndPullingUpFindsNoMore() {
		CookBookDetailAct detail = detail("1", "糖醋里脊");
		click(detail, R.id.tvComment);
		CommentActivity comments = opened(detail, CommentActivity.class);
		ListView list = rows(root(comments), R.id.plv);
		// Two comments fill the first page; a pull up then finds no more and keeps the count.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("孩子很爱吃", "酸甜正好"), texts(list, R.id.tv_content));
		pull(comments.findViewById(R.id.plv), true);
		awaitToast("没有更多数据了");
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void commentingWithAPhotoAddsItToTheRecipeAndTheDetailsCount() throws Exception {
		login("2");
		CookBookDetailAct detail = detail("1", "糖醋里脊");
		click(detail, R.id.tvComm);
		// The form is opened for a result, so its answer can be returned to the detail.
		ShadowActivity.IntentForResult write = request(detail, CommActivity.class);
		CommActivity comm = start(CommActivity.class, write.intent);
		assertEquals("菜名:糖醋里脊", text(comm, R.id.tv_ordername));
		// The form shows the recipe name and its ingredient names joined with commas.
		assertEquals("猪里脊,土鸡蛋", text(comm, R.id.tv_ordercount));

		pickGalleryPhoto(comm, R.id.ivPhoto);
		GridView photos = (GridView) comm.findViewById(R.id.gvph_ordercomment);
		// The adapter is null until the first photo arrives, so it is checked first.
		waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 1);

		((RatingBar) comm.findViewById(R.id.rb_star)).setRating(4.5f);
		type(comm, R.id.et_ordercomment, "火候刚好");
		click(comm, R.id.tvSucess);
		returnResult(detail, write, comm);
		assertEquals("点评成功！", ShadowToast.getTextOfLatestToast());
		// After the form's result is returned, the detail's count goes from 2 to 3.
		assertEquals("3人评论", text(detail, R.id.tvComment));

		click(detail, R.id.tvComment);
		CommentActivity comments = opened(detail, CommentActivity.class);
		ListView list = rows(root(comments), R.id.plv);
		waitFor(() -> list.getAdapter().getCount() == 3);
		// The new comment is listed first, with the logged-in user's nickname and one photo.
		assertEquals("火候刚好", texts(list, R.id.tv_content).get(0));
		assertEquals("李小花", texts(list, R.id.tv_nick).get(0));
		assertEquals(1, ((ViewGroup) list.getAdapter().getView(0, null, list).findViewById(R.id.ll_photos)).getChildCount());
	}

	@Test
	public void commentingNeedsALoginAndSomeText() {
		CommActivity comm = start(CommActivity.class, new Intent(MyApplication.context, CommActivity.class).putExtra("id", "1"));
		click(comm, R.id.tvSucess);
		// With no stored user, submit opens login instead of sending.
		assertEquals(LoginActivity.class.getName(), shadowOf(comm).getNextStartedActivity().getComponent().getClassName());
		login("2");
		click(comm, R.id.tvSucess);
		// With a user but no text, a toast refuses the submit and the form stays open.
		assertEquals("请写点对该菜谱的感受吧", ShadowToast.getTextOfLatestToast());
		assertFalse(comm.isFinishing());
	}

	@Test
	public void buyingTheIngredientsEndsInAnUnpaidOrderOnThePayScreen() {
		login("2");
		CookBookDetailAct detail = detail("1", "糖醋里脊");
		click(detail, R.id.tvBuyFood);
		BuySeasoningActivity buy = opened(detail, BuySeasoningActivity.class);
		assertEquals("购买食材", text(buy, R.id.tv_title));
		// Waits until both buy lines are laid out, so getChildAt finds them.
		ListView lines = awaitRows(root(buy), R.id.lvBuy, 2);
		assertEquals("猪里脊", text(lines.getChildAt(0), R.id.tv_title));
		// One tap on the first line's add button changes its quantity before paying.
		lines.getChildAt(0).findViewById(R.id.iv_add).performClick();
		click(buy, R.id.btn_pay);
		SureOrderActivity sure = opened(buy, SureOrderActivity.class);
		// The order screen's name is filled from the user reply, so it marks the load.
		waitFor(() -> text(sure, R.id.tv_name).equals("李小花"));
		assertEquals("59.00", text(sure, R.id.tv_total_price));
		click(sure, R.id.tvSureOrder);
		// Confirming finishes the order screen and opens the pay screen with the order.
		waitFor(sure::isFinishing);
		OrderPayActivity pay = opened(sure, OrderPayActivity.class);
		assertEquals("59.00", text(pay, R.id.tv_total));
		BaseOrder order = (BaseOrder) pay.getIntent().getExtras().getSerializable("order");
		// The order passed along is unpaid, state "1", and its serial matches the pay screen.
		assertEquals("1", order.state);
		assertEquals(3, order.num);
		assertEquals(order.serial, text(pay, R.id.tv_serial));
	}

	@Test
	public void searchRefusesAnEmptyKeyFindsByNameAndSaysWhenNothingIsFound() {
		SearchCookActivity search = start(SearchCookActivity.class);
		click(search, R.id.ivSearch);
		assertEquals("您还没有输入搜索内容呢", ShadowToast.getTextOfLatestToast());
		type(search, R.id.et_search, "满汉全席");
		click(search, R.id.ivSearch);
		awaitToast("没有搜索到该菜谱哦");
		// Cleared so the same toast expected for 饺子 below must be a new one; otherwise the wait
		// would pass on the old toast.
		ShadowToast.reset();
		type(search, R.id.et_search, "鱼");
		click(search, R.id.ivSearch);
		ListView list = rows(root(search), R.id.search_list_view);
		awaitNames(list, "菜名：清蒸鲈鱼");
		list.performItemClick(null, 0, 0);
		assertEquals("2", shadowOf(search).getNextStartedActivity().getStringExtra("id"));
		type(search, R.id.et_search, "饺子");
		click(search, R.id.ivSearch);
		awaitToast("没有搜索到该菜谱哦");
		// A search with no hits also empties the list left by the previous search.
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void publishingTakesThePickedFoodAndCookwareAndTheRecipeThenShows() {
		login("2");
		// The stored cookware list starts with one entry.
		SharedPreferencesUtils.saveString(MyApplication.context, "SPCOOKUSE", "[\"蒸锅\"]");
		CookBookAct book = start(CookBookAct.class);
		click(book, R.id.tv_right_btn);
		PublishCookAct form = opened(book, PublishCookAct.class);
		type(form, R.id.et_name, "滑蛋");
		type(form, R.id.et_degree, "简单");
		((Spinner) form.findViewById(R.id.sp_cuisine)).setSelection(1);

		click(form, R.id.tv_food);
		ShadowActivity.IntentForResult food = request(form, CookBookSearchActivity.class);
		// The food picker is opened with type 1.
		assertEquals(1, food.intent.getIntExtra("type", 0));
		CookBookSearchActivity picker = start(CookBookSearchActivity.class, food.intent);
		type(picker, R.id.et_search, "鸡蛋");
		click(picker, R.id.ivSearch);
		GridView grid = (GridView) picker.findViewById(R.id.grid_view);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
		grid.performItemClick(null, 0, 0);
		returnResult(form, food, picker);
		// The picked ingredient is written into the food field.
		assertEquals("食材（点击添加）： 土鸡蛋", text(form, R.id.tv_food));

		type(form, R.id.et_tool, "炒锅 蒸锅");
		// Tapping tv_tool splits the typed text on spaces and merges it into the stored list. 蒸锅,
		// already there, stays once and 炒锅 is appended, giving ["蒸锅","炒锅"].
		click(form, R.id.tv_tool);
		assertEquals("[\"蒸锅\",\"炒锅\"]", SharedPreferencesUtils.getString(MyApplication.context, "SPCOOKUSE", ""));
		ShadowActivity.IntentForResult tools = request(form, ChooseWorkAct.class);
		ChooseWorkAct choose = start(ChooseWorkAct.class, tools.intent);
		ListView works = awaitRows(root(choose), R.id.choose_foodlv, 2);
		// Row 1 is 炒锅, the only one chosen, so only it comes back.
		works.performItemClick(works.getChildAt(1), 1, 1);
		click(choose, R.id.bt_savefood);
		returnResult(form, tools, choose);
		assertEquals("厨具：炒锅", text(form, R.id.tv_tool));

		// Steps are typed one per line; the detail later shows them as two steps.
		type(form, R.id.et_step, "打蛋\n小火滑炒");
		click(form, R.id.bt_publish);
		waitFor(form::isFinishing);
		PublishAct done = opened(form, PublishAct.class);
		done.onBackPressed();
		// Back from the published screen opens the recipe list and finishes.
		assertEquals(CookBookAct.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
		assertTrue(done.isFinishing());

		// The new recipe gets id "5", after the four listed earlier; spinner position 1 shows as
		// 湘菜.
		CookBookDetailAct detail = detail("5", "滑蛋");
		assertEquals("湘菜", text(detail, R.id.tv_cook));
		assertEquals("炒锅", text(detail, R.id.tv_tool));
		assertEquals("发布人:李小花", text(detail, R.id.tv_publisher));
		assertEquals(Arrays.asList("打蛋", "小火滑炒"), texts((ListView) detail.findViewById(R.id.lv_step), R.id.tv_step));
	}

	@Test
	public void cookwareRowsShowTheirOwnChoiceAfterScrolling() {
		List<String> names = new ArrayList<String>();
		// Thirty entries make the list longer than the screen, so rows are recycled when it
		// scrolls.
		for (int i = 0; i < 30; i++) {
			names.add("锅" + i);
		}
		SharedPreferencesUtils.saveString(MyApplication.context, "SPCOOKUSE", JSON.toJSONString(names));
		ChooseWorkAct choose = start(ChooseWorkAct.class);
		ListView works = rows(root(choose), R.id.choose_foodlv);
		// Checks row 0 before scrolling away from it.
		works.performItemClick(works.getChildAt(0), 0, 0);
		for (int position : new int[] {10, 20}) {
			works.setSelection(position);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The first visible row is 20, so child 1 is position 21.
		assertEquals(20, works.getFirstVisiblePosition());
		works.performItemClick(works.getChildAt(1), 21, 21);
		for (int i = 0; i < works.getChildCount(); i++) {
			// Only the clicked row is checked; a recycled view that once showed row 0 must not
			// keep its tick.
			assertEquals(i == 1, ((CheckBox) works.getChildAt(i).findViewById(R.id.cb_select)).isChecked());
		}
		click(choose, R.id.bt_savefood);
		List<?> chosen = (List<?>) shadowOf(choose).getResultIntent().getSerializableExtra("COOKUSE");
		// Both choices, row 0 and row 21, are saved even though row 0 is off screen.
		assertEquals(2, chosen.size());
	}

	@Test
	public void publishingNeedsALoginAndAName() {
		PublishCookAct form = start(PublishCookAct.class);
		click(form, R.id.bt_publish);
		// With no stored user, publish opens login.
		assertEquals(LoginActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		login("2");
		click(form, R.id.bt_publish);
		awaitToast("请输入菜名");
		// With a user but no name, a toast refuses the publish and the form stays open.
		assertFalse(form.isFinishing());
	}
}
