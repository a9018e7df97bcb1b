/*
 * Searches markets by keyword and shows the paged results in a pull-to-refresh list, returning the
 * tapped market to the caller. The search button and a pull-down both restart at page 0, and a
 * pull-up fetches the next page. getData asks for page + 1 and, on a non-empty reply, appends the
 * results and increments page. Replies are dropped when the search counter has moved on since the
 * request. Tapping a row ends the activity with result code 111 and the chosen PlotCookBean under
 * "info".
 */
package com.dalnotra.vegetables.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.adapter.CommunityAdapter;
import com.dalnotra.vegetables.bean.PlotCookBean;
import com.dalnotra.vegetables.bean.SearchMarketBean;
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

public class SearchPlotActivity extends BaseActivity
{

	@ViewInject(R.id.et_search)
	private EditText et_search;
	@ViewInject(R.id.ll_search_content)
	private LinearLayout ll_search_content;
	@ViewInject(R.id.ll_content)
	private LinearLayout ll_content;
	@ViewInject(R.id.search_list_view)
	private PullToRefreshListView search_list_view;
	private CommunityAdapter adapter;
	private List<PlotCookBean> data = new ArrayList<PlotCookBean>();
	/**
	 * Number of pages already loaded; after two pages, getData requests "3".
	 */
	private int page = 0;
	/**
	 * Counts the searches started from the search button; a reply to an earlier one is dropped.
	 */
	private int search = 0;

	@Override
	public void setLayout()
	{
		setContentView(R.layout.activity_search_plot);
	}

	@Override
	public void init(Bundle savedInstanceState)
	{
		// Nothing loads until the user searches or pulls; pull-up is enabled for paging.
		search_list_view.setAutoRefresh(false);
		search_list_view.setPullLoadEnabled(true);
		search_list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Clearing and notifying before the request empties the visible list at once;
				// setOrNotifyAdapter also creates the adapter if none exists yet.
				page = 0;
				if (data != null)
					data.clear();
				setOrNotifyAdapter();
				getData(et_search.getText().toString().trim());
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				getData(et_search.getText().toString().trim());
			}
		});
		search_list_view.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// adapter is set here, because rows exist only after setOrNotifyAdapter has run.
				PlotCookBean info = adapter.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", info);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(111, intent);
				finish();
			}
		});
	}

	@OnClick({ 2131165317, 2131165318, 2131165319 })
	public void toClick(View v)
	{
		// Only ivSearch is handled; other ids do nothing.
		switch (v.getId())
		{
		case R.id.ivSearch:
			String searchStr = et_search.getText().toString().trim();
			if (TextUtils.isEmpty(searchStr))
			{
				ToastCommom.createToastConfig().ToastShow(this, "您还没有输入搜索内容呢");
			} else
			{
				// A new search resets paging and bumps the counter, so replies to earlier requests
				// are ignored.
				page = 0;
				search++;
				if (data != null)
					data.clear();
				getData(searchStr);
			}
			break;

		}
	}

	private void getData(String key)
	{
		// Captures the counter value when the request is made, for the comparison in onReturn.
		final int asked = search;
		NetUtils.searchPlot((page + 1) + "", key, new NetUtils.OnNetWorkCallBack<SearchMarketBean>()
		{

			@Override
			public void onReturn(SearchMarketBean info)
			{
				// The refresh indicators are completed before the staleness check, so even a
				// dropped reply stops the spinner.
				search_list_view.onPullUpRefreshComplete();
				search_list_view.onPullDownRefreshComplete();
				if (asked != search)
					return;
				if (TextUtils.isEmpty(info.error))
				{
					// A missing list is treated as an empty result.
					if (info.market == null)
						info.market = new ArrayList<PlotCookBean>();
					// An empty first page means no match and clears the list. An empty later page
					// means the end, and page is not incremented, so the next pull-up asks for the
					// same page again.
					if (info.market.isEmpty() && page == 0)
					{
						if (data != null)
							data.clear();
						ToastCommom.createToastConfig().ToastShow(SearchPlotActivity.this, "没有搜索到该菜场哦");
						setOrNotifyAdapter();
					} else if (info.market.isEmpty())
					{
						ToastUtils.show(SearchPlotActivity.this, "没有更多数据了");
					} else
					{
						if (data == null)
							data = new ArrayList<PlotCookBean>();
						data.addAll(info.market);
						page++;
						setOrNotifyAdapter();
					}
				} else
				{
					ToastCommom.createToastConfig().ToastShow(SearchPlotActivity.this, info.error);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1)
			{
				search_list_view.onPullUpRefreshComplete();
				search_list_view.onPullDownRefreshComplete();
				ToastCommom.createToastConfig().ToastShow(SearchPlotActivity.this, "连接服务器失败");
			}
		});
	}

	/**
	 * The adapter is created once over the data list and later only notified, so results must be
	 * added to that same list object.
	 */
	protected void setOrNotifyAdapter()
	{
		if (adapter == null)
		{
			adapter = new CommunityAdapter(this, data);
			search_list_view.getRefreshableView().setAdapter(adapter);
		} else
		{
			adapter.notifyDataSetChanged();
		}
	}
}
