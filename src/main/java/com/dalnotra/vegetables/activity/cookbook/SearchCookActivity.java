/*
 * Searches recipes by keyword and lists the results in a pull-to-refresh list, ten at a time. A
 * search click resets the page counter and the list, then getData fetches the first page through
 * NetUtils. Each pull-up fetches the next page, using the current text of the search box. Results
 * are appended to data, a list shared with the adapter, which setOrNotifyAdapter creates on first
 * use and otherwise notifies. Tapping a row opens CookBookDetailAct with that recipe's id and
 * name.
 */
package com.dalnotra.vegetables.activity.cookbook;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.adapter.CookBookAdapter;
import com.dalnotra.vegetables.bean.CarteBean;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshBase;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshListView;
import com.dalnotra.vegetables.widget.ToastCommom;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class SearchCookActivity extends BaseActivity {
	@ViewInject(R.id.ll_content)
	private LinearLayout ll_content;
	@ViewInject(R.id.ll_search_content)
	private LinearLayout ll_search_content;

	@ViewInject(R.id.et_search)
	private EditText et_search;
	@ViewInject(R.id.search_list_view)
	private PullToRefreshListView search_list_view;
	/**
	 * Count of pages loaded for the current search. Zero means nothing is loaded yet, so an empty
	 * reply at zero means no matches rather than no more results.
	 */
	private int page = 0;

	/**
	 * Handed to the adapter by reference, so it is cleared and appended in place and the adapter
	 * is then notified.
	 */
	private List<CarteBean.Carte> data = new ArrayList<CarteBean.Carte>();

	private CookBookAdapter adapter;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_search_cook);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		search_list_view.setAutoRefresh(false);
		search_list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down only ends the refresh animation; results are reloaded only by a new
				// search.
				search_list_view.onPullDownRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Reads the box again, so text edited since the last search is used for this page.
				getData(et_search.getText().toString().trim());
			}
		});
		search_list_view.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SearchCookActivity.this, CookBookDetailAct.class);
				CarteBean.Carte info = adapter.getItem(position);
				intent.putExtra("id", info.id);
				intent.putExtra("name", info.name);
				startActivity(intent);
			}
		});
	}

	private void getData(String key) {
		loadingDialog.show();
		// The server page is one-based: with page at 0 the request asks for "1" with size "10",
		// and after that page succeeds the next pull-up asks for "2".
		NetUtils.getCookBookData(key, (page + 1) + "", "10", new NetUtils.OnNetWorkCallBack<CarteBean>() {

			@Override
			public void onReturn(CarteBean info) {
				loadingDialog.dismiss();
				// Both refresh states are ended on every reply, since the request may come from a
				// search click or a pull-up.
				search_list_view.onPullUpRefreshComplete();
				search_list_view.onPullDownRefreshComplete();
				if (TextUtils.isEmpty(info.error)) {
					// A null list is treated as an empty page.
					if (info.carte == null) {
						info.carte = new ArrayList<CarteBean.Carte>();
					}
					// An empty first page clears the list and redraws it, so earlier results
					// vanish.
					if (info.carte.isEmpty() && page == 0) {
						if (data != null) {
							data.clear();
						}
						ToastCommom.createToastConfig().ToastShow(SearchCookActivity.this, "没有搜索到该菜谱哦");
						setOrNotifyAdapter();
					} else if (info.carte.isEmpty()) {
						ToastUtils.show(SearchCookActivity.this, "没有更多数据了");
					} else {
						if (data == null) {
							data = new ArrayList<CarteBean.Carte>();
						}
						data.addAll(info.carte);
						// page advances only after a non-empty page is added, so an empty or
						// failed request is sent again with the same page number on the next
						// pull-up.
						page++;
						setOrNotifyAdapter();
					}
				} else {
					// A non-empty server error is shown as is and changes nothing else.
					ToastCommom.createToastConfig().ToastShow(SearchCookActivity.this, info.error);
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				loadingDialog.dismiss();
				search_list_view.onPullUpRefreshComplete();
				search_list_view.onPullDownRefreshComplete();
				ToastCommom.createToastConfig().ToastShow(SearchCookActivity.this, "连接服务器失败");
			}
		});
	}

	protected void setOrNotifyAdapter() {
		// The adapter is built on the first result and bound to data.
		if (adapter == null) {
			adapter = new CookBookAdapter(this, data);
			search_list_view.getRefreshableView().setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@OnClick({ 2131165317, 2131165318, 2131165319 })
	public void toClick(View v) {
		switch (v.getId()) {
		case R.id.ivSearch:
			String searchStr = et_search.getText().toString().trim();
			if (TextUtils.isEmpty(searchStr)) {
				ToastCommom.createToastConfig().ToastShow(SearchCookActivity.this, "您还没有输入搜索内容呢");
			} else {
				// A new search restarts from the first page and drops the old results, but the
				// list is not redrawn until the reply arrives.
				page = 0;
				if (data != null) {
					data.clear();
				}
				getData(searchStr);
			}
			break;

		default:
			break;
		}
	}

}
