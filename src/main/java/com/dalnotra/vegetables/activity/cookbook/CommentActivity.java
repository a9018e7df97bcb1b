/*
 * Shows a recipe's comments in a pull-to-refresh list backed by data, which the adapter reads.
 * Both pull gestures call getData, which requests the page after the last one loaded. The callback
 * either replaces the list (after a reset to page 0) or appends to it, and advances page only when
 * rows came back.
 */
package com.dalnotra.vegetables.activity.cookbook;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.adapter.ProductCommentAdapter;
import com.dalnotra.vegetables.bean.Comment;
import com.dalnotra.vegetables.bean.ProductCommentBean;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshBase;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshListView;
import com.dalnotra.vegetables.widget.ToastCommom;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜谱评论: the comments of the recipe "id", a page at a time (carte/comment); pull down reloads, pull up loads
 * the next page.
 */
public class CommentActivity extends BaseActivity {

	@ViewInject(R.id.plv)
	private PullToRefreshListView plv;
	private String id;
	/**
	 * Count of pages loaded so far; the request asks for page + 1, so 0 means nothing has loaded
	 * yet.
	 */
	private int page = 0;
	/**
	 * Shared with the adapter: it is changed in place, and each change is followed by
	 * notifyDataSetChanged.
	 */
	private List<Comment> data = new ArrayList<Comment>();
	private ProductCommentAdapter adapter;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_comment);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setTopTitle("菜谱评论");
		id = getIntent().getStringExtra("id");
		adapter = new ProductCommentAdapter(this, data);
		plv.getRefreshableView().setAdapter(adapter);
		// Turns on the pull-up gesture that fetches the next page.
		plv.setPullLoadEnabled(true);
		plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resets the count, so the request asks for page 1 and the callback clears the old
				// rows.
				page = 0;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData();
			}
		});
	}

	private void getData() {
		// Sends 1-based page numbers with ten rows per page; after two full loads page is 2, so
		// this asks for "3".
		NetUtils.getCookBookComment(id, page + 1 + "", "10", new NetUtils.OnNetWorkCallBack<ProductCommentBean>() {
			@Override
			public void onReturn(ProductCommentBean info) {
				// Stops both spinners whichever gesture started the load, on every outcome.
				plv.onPullDownRefreshComplete();
				plv.onPullUpRefreshComplete();
				if (!TextUtils.isEmpty(info.error)) {
					ToastCommom.createToastConfig().ToastShow(CommentActivity.this, info.error);
					return;
				}
				// A reload replaces the list; on a later page, an empty reply only tells the user
				// there is no more.
				if (page == 0) {
					data.clear();
				} else if (info.comment.isEmpty()) {
					ToastUtils.show(CommentActivity.this, "没有更多数据了");
				}
				data.addAll(info.comment);
				// An empty page does not advance the count, so the next pull-up asks for the same
				// page again.
				page += info.comment.isEmpty() ? 0 : 1;
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				plv.onPullDownRefreshComplete();
				plv.onPullUpRefreshComplete();
				ToastCommom.createToastConfig().ToastShow(CommentActivity.this, "连接服务器失败");
			}
		});
	}
}
