/*
 * Stacks a hidden header, a scrolling view made by the subclass that takes the spare height, and a
 * hidden footer in a vertical layout, and turns vertical drags at either end into refresh or load
 * requests. A drag is claimed in onInterceptTouchEvent once it passes the touch slop toward an end
 * the inner view cannot scroll past. onTouchEvent then updates the hint and, on a release past 60
 * dp, calls the listener. The refreshing and loading flags block another request until the caller
 * reports completion through the matching complete method, which also hides the header or footer.
 */
package com.dalnotra.vegetables.view.pulltorefresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器：自己创建可刷新的子控件（列表、网格），上方是刷新头，下方是加载尾。
 * 第一次显示时自动下拉刷新一次，除非调用了setAutoRefresh(false)。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * The gesture states; pull is reset to NONE at every DOWN and at the end of every gesture.
	 */
	private static final int NONE = 0, PULL_DOWN = 1, PULL_UP = 2;

	private T refreshableView;
	private LinearLayout header;
	private TextView headerHint, headerLabel, footerHint;
	private OnRefreshListener<T> listener;
	private boolean pullRefreshEnabled = true, pullLoadEnabled = true, hasMoreData = true;
	/**
	 * refreshing and loading mark a request in flight; autoRefreshDone makes sure the automatic
	 * refresh fires only once.
	 */
	private boolean autoRefresh = true, autoRefreshDone, refreshing, loading;
	/** 当前手势：NONE、PULL_DOWN或PULL_UP */
	private int pull = NONE;
	private float startY;
	/**
	 * touchSlop is the system's drag distance, and threshold is the pull needed to trigger a
	 * request: 60 dp, or 120 px at density 2.
	 */
	private int touchSlop, threshold;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		// The header and footer padding is a sixth of the threshold, 10 dp.
		int padding = threshold / 6;

		header = new LinearLayout(context);
		header.setOrientation(VERTICAL);
		header.setGravity(Gravity.CENTER);
		header.setPadding(padding, padding, padding, padding);
		headerHint = new TextView(context);
		headerLabel = new TextView(context);
		headerLabel.setTextSize(12);
		headerLabel.setVisibility(GONE);
		header.addView(headerHint);
		header.addView(headerLabel);
		header.setVisibility(GONE);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// This runs inside the base constructor, before any subclass field initialisers, so
		// implementations must not depend on their own fields.
		refreshableView = createRefreshableView(context, attrs);
		// A height of 0 with weight 1 gives the inner view all the height the header and footer
		// leave over.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		footerHint = new TextView(context);
		footerHint.setGravity(Gravity.CENTER);
		footerHint.setPadding(padding, padding, padding, padding);
		footerHint.setVisibility(GONE);
		addView(footerHint, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 创建可刷新的子控件
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	/**
	 * 滚动到底部时自动加载更多
	 */
	public void setScrollLoadEnabled(boolean enabled) {
		// Only AbsListView subclasses are handled; for any other view the call does nothing.
		// Passing false removes whatever scroll listener the list had.
		if (refreshableView instanceof AbsListView) {
			((AbsListView) refreshableView).setOnScrollListener(!enabled ? null : new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// A load starts when scrolling goes idle or flings at the bottom, but not
					// during a finger drag; startLoading checks the flags again.
					if (scrollState != SCROLL_STATE_TOUCH_SCROLL && isReadyForPullUp()) {
						startLoading();
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				}
			});
		}
	}

	/**
	 * 没有更多数据时，上拉不再加载
	 */
	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		headerLabel.setText("最后更新：" + label);
		// An empty label hides the line, though the prefix is still set as its text.
		headerLabel.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
	}

	/**
	 * 第一次显示时是否自动下拉刷新，默认是
	 */
	public void setAutoRefresh(boolean autoRefresh) {
		this.autoRefresh = autoRefresh;
	}

	/**
	 * 立即显示刷新头并下拉刷新
	 */
	public void firstRefresh() {
		// Goes straight to startRefreshing, which makes no readiness checks.
		startRefreshing();
	}

	public void onPullDownRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	public void onPullUpRefreshComplete() {
		loading = false;
		footerHint.setVisibility(GONE);
	}

	private void startRefreshing() {
		// No guard here: the drag path checks isReadyForPullDown first, but firstRefresh and the
		// automatic refresh do not.
		refreshing = true;
		headerHint.setText("正在刷新...");
		header.setVisibility(VISIBLE);
		if (listener != null) {
			listener.onPullDownToRefresh(this);
		}
	}

	private void startLoading() {
		// The drag path and the scroll path both pass through this guard, so at most one load is
		// pending, and none starts during a refresh or after setHasMoreData(false).
		if (refreshing || loading || !pullLoadEnabled || !hasMoreData) {
			return;
		}
		loading = true;
		footerHint.setText("正在加载...");
		footerHint.setVisibility(VISIBLE);
		if (listener != null) {
			listener.onPullUpToRefresh(this);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Fires only on the first attach. Posting defers the refresh past the current pass, and
		// autoRefresh is read again at run time, so a setAutoRefresh(false) made in between still
		// cancels it.
		if (autoRefresh && !autoRefreshDone) {
			autoRefreshDone = true;
			post(new Runnable() {

				@Override
				public void run() {
					if (autoRefresh) {
						startRefreshing();
					}
				}
			});
		}
	}

	private boolean isReadyForPullDown() {
		// canScrollVertically(-1) being false means the inner view is at its top.
		return pullRefreshEnabled && !refreshing && !loading && !refreshableView.canScrollVertically(-1);
	}

	private boolean isReadyForPullUp() {
		return pullLoadEnabled && hasMoreData && !refreshing && !loading && !refreshableView.canScrollVertically(1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			pull = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - startY;
			// Past the slop in either direction, a drag is claimed only if that end is ready; a
			// drag at a non-ready end leaves pull at NONE and the touch goes to the inner view.
			if (dy > touchSlop && isReadyForPullDown()) {
				pull = PULL_DOWN;
			} else if (dy < -touchSlop && isReadyForPullUp()) {
				pull = PULL_UP;
			}
			break;
		}
		// Returning true takes the rest of the gesture from the inner view and sends it to
		// onTouchEvent.
		return pull != NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// dy is measured from the DOWN point, not from the previous move.
		float dy = ev.getY() - startY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pull == NONE) {
				// Runs the same claim test when events arrive here without interception having
				// claimed them yet.
				onInterceptTouchEvent(ev);
			}
			if (pull == PULL_DOWN) {
				// For example, at density 2 a pull of 130 px passes the 120 px threshold and the
				// hint switches to its release text.
				headerHint.setText(dy > threshold ? "松开刷新" : "下拉刷新");
				header.setVisibility(VISIBLE);
			} else if (pull == PULL_UP) {
				footerHint.setText(-dy > threshold ? "松开加载更多" : "上拉加载更多");
				footerHint.setVisibility(VISIBLE);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// CANCEL ends the gesture like UP, but it never starts a request.
			boolean release = ev.getAction() == MotionEvent.ACTION_UP;
			if (pull == PULL_DOWN) {
				if (release && dy > threshold) {
					startRefreshing();
				} else {
					header.setVisibility(GONE);
				}
			} else if (pull == PULL_UP) {
				// The footer is hidden first; startLoading shows it again if a load actually
				// starts.
				footerHint.setVisibility(GONE);
				if (release && -dy > threshold) {
					startLoading();
				}
			}
			pull = NONE;
			return true;
		}
		return true;
	}
}
