package com.dalnotra.vegetables.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.dalnotra.vegetables.TestSupport;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshBase;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Screens that load only from onPullDownToRefresh rely on the first refresh.
 */
public class PullToRefreshTest extends TestSupport {

	private int pulls, loads;

	private PullToRefreshListView show(boolean autoRefresh) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView list = new PullToRefreshListView(activity);
		list.setAutoRefresh(autoRefresh);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pulls++;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loads++;
			}
		});
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	@Test
	public void firstShowRefreshesOnce() {
		PullToRefreshListView list = show(true);
		list.onPullDownRefreshComplete();
		list.requestLayout();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pulls);
	}

	@Test
	public void draggingUpAtTheEndLoadsMoreAndDownAtTheTopRefreshes() {
		PullToRefreshListView list = show(false);
		pull(list, true);
		assertEquals(1, loads);
		list.onPullUpRefreshComplete();
		pull(list, false);
		assertEquals(1, pulls);
	}

	@Test
	public void noFirstRefreshWhenTurnedOffButFirstRefreshStillPulls() {
		PullToRefreshListView list = show(false);
		assertEquals(0, pulls);
		list.firstRefresh();
		assertEquals(1, pulls);
	}
}
