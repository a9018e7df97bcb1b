/*
 * Extends TestSupport with helpers for the shop tests. They seed the cart through the app's own
 * network call, open MainActivity on its cart page, read list rows and texts, and follow the
 * Intents one activity starts to the next. Robolectric records started activities instead of
 * running them. opened and request take the next recorded start, check its target class, and the
 * screen is then started by hand. returnResult closes a start for result. Each of these reads
 * removes the entry it takes, so every started screen must be taken once, in the order it was
 * started.
 */
package com.dalnotra.vegetables.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnotra.vegetables.MyApplication;
import com.dalnotra.vegetables.TestSupport;
import com.dalnotra.vegetables.activity.MainActivity;
import com.dalnotra.vegetables.bean.DriverInfoBean;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshListView;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;

import org.robolectric.shadows.ShadowActivity;

/**
 * Helpers of the cart, checkout, address and pay tests.
 */
public abstract class ShopTestSupport extends TestSupport {

	/** Puts a line in user 2's cart the way the product grids do (prod/addscar). */
	protected static void addToCart(String pid, int num) {
		// A one-element array, because the anonymous callback can only capture effectively final
		// locals.
		final boolean[] done = {false};
		// The user is always "2", whoever is logged in, and the fourth argument is passed empty.
		NetUtils.addShopCar("2", pid, num + "", "", new NetUtils.OnNetWorkCallBack<DriverInfoBean>() {
			@Override
			public void onReturn(DriverInfoBean info) {
				done[0] = true;
			}

			// A failure leaves done false, so the wait below runs until waitFor gives up.
			@Override
			public void onFailure(HttpException e, String mes) {
			}
		});
		waitFor(() -> done[0]);
	}

	/** MainActivity on the cart page; gives the page's root. */
	protected static View cartPage() {
		MainActivity main = start(MainActivity.class, new Intent(MyApplication.context, MainActivity.class).putExtra("page", 3));
		// Finds the cart page root as the grandparent of tv_settle, which ties this helper to that
		// nesting in the layout.
		return (View) main.findViewById(R.id.tv_settle).getParent().getParent();
	}

	protected static ListView rows(View root, int plvId) {
		View list = root.findViewById(plvId);
		// Pull-to-refresh ids wrap their ListView, while other ids are plain ListViews, so both
		// kinds are accepted.
		return list instanceof PullToRefreshListView ? ((PullToRefreshListView) list).getRefreshableView() : (ListView) list;
	}

	/** Waits until the list shows that many rows. */
	protected static ListView awaitRows(View root, int plvId, final int count) {
		final ListView list = rows(root, plvId);
		// Counts the child views laid out, not adapter items, so a count above what fits on screen
		// is never reached.
		waitFor(() -> list.getChildCount() == count);
		return list;
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(root(activity), id);
	}

	protected static View root(Activity activity) {
		// The decor view spans the whole window, so id lookups from it reach every view the
		// activity shows.
		return activity.getWindow().getDecorView();
	}

	/** The screen the activity opened, started with the Intent it was opened with. */
	protected static <T extends Activity> T opened(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails on a null Intent if nothing was started, and on the assertion if another class
		// was.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return start(cls, intent);
	}

	/** What the activity opened for a result. */
	protected static ShadowActivity.IntentForResult request(Activity from, Class<?> cls) {
		ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(cls.getName(), request.intent.getComponent().getClassName());
		return request;
	}

	/** Once the opened screen finished, hands its result back to the opener. */
	protected static void returnResult(Activity from, ShadowActivity.IntentForResult request, Activity to) {
		waitFor(() -> to.isFinishing());
		// Passes on the finished screen's recorded result code and Intent, together with the
		// original request Intent.
		shadowOf(from).receiveResult(request.intent, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
	}
}
