/*
 * Helpers shared by the mall tests. They read the text of views and adapter rows, wait until lists
 * have rows, find the page a `ViewPager` shows along with its product grid, check which activity
 * was started, and add products to the test server's seed. Lookups go through fresh adapter views
 * or the visible pager page, so they work whether or not rows are laid out on screen.
 */
package com.dalnotra.vegetables.activity.market;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalnotra.vegetables.TestSupport;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshGridView;
import com.dalnotra.vegetabless.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Reading the mall's lists and pagers.
 */
public abstract class MallTestSupport extends TestSupport {

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		// Searches the whole window from the decor view, so ids in the title bar are found as well
		// as those in the content.
		return text(activity.getWindow().getDecorView(), id);
	}

	/** What each row shows under that id, as the list's adapter makes the rows. */
	protected static List<String> texts(AdapterView<?> list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is made by the adapter with no recycled view. Every item is read, including
			// rows scrolled off screen.
			texts.add(text(list.getAdapter().getView(i, null, list), id));
		}
		return texts;
	}

	protected static <T extends AdapterView<?>> T awaitRows(final T list) {
		// A list counts as loaded once it has an adapter with at least one row. A list that loads
		// empty cannot be told apart from one still loading.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	/** The page the pager shows. */
	protected static View shown(ViewPager pager) {
		// Pending layout and page changes run first, so the child positions match the current
		// item.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The shown page is the child whose left edge sits at the pager's scroll offset. For
			// example, after `setCurrentItem(1, false)` on a full-width pager, that is the child
			// at one page width.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page shown");
	}

	/** The product grid of the page the pager shows, once loaded. */
	protected static GridView grid(ViewPager pager) {
		return awaitRows(((PullToRefreshGridView) shown(pager).findViewById(R.id.pgv)).getRefreshableView());
	}

	/** Adds copies of a seeded product (by its place in the seed), so that the lists it shows in run past a screen. */
	protected void copyProduct(int index, int copies) {
		// Appends while holding the state's monitor, so code that locks the same object never sees
		// a half-added batch.
		synchronized (server.state) {
			for (int i = 0; i < copies; i++) {
				JSONObject copy = (JSONObject) server.state.products.get(index).clone();
				// The id is derived from the list size at each step, so the copies differ from one
				// another. With 10 products, for example, the copies get ids 110, 111, and so on.
				copy.put("id", String.valueOf(100 + server.state.products.size()));
				server.state.products.add(copy);
			}
		}
	}

	protected static Intent opened(Activity activity, Class<?> expected) {
		// Takes and removes the next started intent. A second call sees the one after it, and with
		// none started, the `getComponent` call throws.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
