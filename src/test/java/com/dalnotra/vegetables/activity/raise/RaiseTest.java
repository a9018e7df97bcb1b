/*
 * Tests the raise page of MainActivity (page extra 2) and RaiseDetailActivity: paging by pull-up,
 * the login gate on tapping an item, a refresh while scrolling, and the detail's item card,
 * comments, like and favourite toggle. The list tests run with fixed screen heights set by @Config
 * qualifiers, and every result is awaited because it arrives from the test server.
 */
package com.dalnotra.vegetables.activity.raise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnotra.vegetables.MyApplication;
import com.dalnotra.vegetables.TestSupport;
import com.dalnotra.vegetables.activity.MainActivity;
import com.dalnotra.vegetables.activity.user.LoginActivity;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshListView;
import com.dalnotra.vegetabless.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class RaiseTest extends TestSupport {

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	@Config(qualifiers = "h2000dp")
	public void raisePageLoadsPagesAndOpensAnItemAfterLogin() {
		MainActivity main = start(MainActivity.class, new Intent(MyApplication.context, MainActivity.class).putExtra("page", 2));
		PullToRefreshListView plv = (PullToRefreshListView) main.findViewById(R.id.plv);
		ListView list = plv.getRefreshableView();
		// The first load brings 3 rows. A pull-up (true) adds one more for 4 rows, and a further
		// pull-up only gives the no-more-data toast.
		waitFor(() -> list.getAdapter() != null && list.getCount() == 3);
		pull(plv, true);
		waitFor(() -> list.getCount() == 4);
		pull(plv, true);
		assertEquals("没有更多数据了", awaitToast());
		// Row 3, the fourth item, is built fresh. On this page its cancel-favourite button is
		// hidden.
		View row = list.getAdapter().getView(3, null, list);
		assertEquals("烟台苹果", text(row, R.id.tv_name));
		assertEquals(View.GONE, row.findViewById(R.id.tv_cancel_collect).getVisibility());

		// Tapping while logged out opens LoginActivity. After login("2") the same tap opens
		// RaiseDetailActivity with id "4" and the item's name.
		list.performItemClick(null, 3, 3);
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		login("2");
		list.performItemClick(null, 3, 3);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(RaiseDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("4", opened.getStringExtra("id"));
		assertEquals("烟台苹果", opened.getStringExtra("name"));
	}

	@Test
	@Config(qualifiers = "h300dp")
	public void scrollingWhileAPullDownIsOnItsWayShowsNoOldRows() {
		MainActivity main = start(MainActivity.class, new Intent(MyApplication.context, MainActivity.class).putExtra("page", 2));
		PullToRefreshListView plv = (PullToRefreshListView) main.findViewById(R.id.plv);
		waitFor(() -> plv.getRefreshableView().getCount() == 3);
		// The test waits for the first 3 rows before the list is handed to the shared helper.
		refreshOfflineWhileScrolling(plv, plv.getRefreshableView());
	}

	@Test
	public void detailShowsTheItemAndCommentsAndIsLikedAndFavourited() {
		login("2");
		RaiseDetailActivity detail = start(RaiseDetailActivity.class,
				new Intent(MyApplication.context, RaiseDetailActivity.class).putExtra("id", "1").putExtra("name", "赣南脐橙"));
		// The title is read through the decor view because this class's text helper takes a View.
		assertEquals("赣南脐橙", text(detail.getWindow().getDecorView(), R.id.tv_title));
		ViewGroup item = (ViewGroup) detail.findViewById(R.id.fl_raise);
		ViewGroup comments = (ViewGroup) detail.findViewById(R.id.ll_comment);
		// The item card is added as the single child of fl_raise, and the comments as 3 children
		// of ll_comment.
		waitFor(() -> item.getChildCount() == 1 && comments.getChildCount() == 3);
		assertEquals("江西赣州", text(item, R.id.tv_origin));
		assertTrue(((TextView) comments.getChildAt(2)).getText().toString().startsWith("鲜达企业：果子很甜"));

		// A like raises the count to 1. Each favourite tap flips the label between favourited and
		// not, and each flip is awaited because it follows the server's answer.
		click(detail, R.id.tv_zan);
		waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_zan).equals("赞 1"));
		click(detail, R.id.tv_collect);
		waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_collect).equals("已收藏"));
		click(detail, R.id.tv_collect);
		waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_collect).equals("收藏"));
	}
}
