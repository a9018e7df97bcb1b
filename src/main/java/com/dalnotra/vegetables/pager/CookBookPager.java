/*
 * Shows a paged, pull-to-refresh list of recipes fetched through NetUtils.getCookBookData in pages
 * of 10, filtered by flag and ordered by a sort code picked in a radio group. initView runs from
 * the base constructor. It builds the list, sends item taps to CookBookDetailAct and calls
 * initData to attach the refresh and sort listeners. Both pull directions go through getData,
 * whose callback appends to the shared data list, advances page and updates the adapter through
 * setOrNotifyAdapter.
 */
package com.dalnotra.vegetables.pager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.dalnotra.vegetables.activity.cookbook.CookBookDetailAct;
import com.dalnotra.vegetables.adapter.CookBookAdapter;
import com.dalnotra.vegetables.bean.CarteBean;
import com.dalnotra.vegetables.utils.MyTimeUtils;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshBase;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshListView;
import com.dalnotra.vegetables.widget.ToastCommom;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

public class CookBookPager extends BasePager {

	private PullToRefreshListView plv;
	private RadioGroup radio_group;
	private CookBookAdapter adapter;
	/**
	 * Sent with every request; only the radio group listener changes it.
	 */
	private String sort = "0";

	public CookBookPager(Context context) {
		super(context);
	}

	/**
	 * Pages loaded so far. Requests use page + 1, so after three successful loads a pull-up asks
	 * for page "4".
	 */
	private int page = 0;
	/**
	 * This initializer runs after super() returns, which is after initView. initView only installs
	 * listeners that read data later, so data is set by the time they use it.
	 */
	private List<CarteBean.Carte> data = new ArrayList<CarteBean.Carte>();
	private int flag;

	/**
	 * flag is stored after initView already ran inside super, but only getData reads it, on a
	 * later refresh. The one-argument constructor leaves it 0.
	 */
	public CookBookPager(Context context, int flag) {
		super(context);
		this.flag = flag;

	}

	@Override
	public View initView() {
		View view = View.inflate(context, R.layout.cookbook_pager, null);
		radio_group = (RadioGroup) view.findViewById(R.id.radio_group);
		plv = (PullToRefreshListView) view.findViewById(R.id.plv);
		plv.setPullRefreshEnabled(true);
		plv.setPullLoadEnabled(true);
		plv.getRefreshableView().setDivider(null);

		plv.getRefreshableView().setVerticalScrollBarEnabled(false);
		plv.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
		plv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(context, CookBookDetailAct.class);
				// Reads the tapped item from the adapter, which exists once a reply has filled the
				// list.
				CarteBean.Carte info = adapter.getItem(position);
				intent.putExtra("id", info.id);
				intent.putExtra("name", info.name);
				context.startActivity(intent);
			}
		});
		initData();
		return view;
	}

	@Override
	public void initData() {
		plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				plv.setLastUpdatedLabel(MyTimeUtils.getStringDate());
				// Resetting to 0 makes the next request ask for page 1 and makes an empty reply
				// clear the list instead of showing a toast.
				page = 0;
				if (data != null) {
					data.clear();
					setOrNotifyAdapter();
				}
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData();
			}
		});

		radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only the sort code changes here. page is not reset in this handler; only the
				// pull-down path sets it back to 0.
				switch (checkedId) {
					case R.id.rb_normal:
						//默认
						sort = "0";
						break;
					case R.id.rb_hot:
						//热度
						sort = "1";
						break;
					case R.id.rb_time:
						//时间
						sort = "2";
						break;

					default:
						break;
				}
                if (data!=null) {
                	data.clear();
				}
				plv.firstRefresh();
			}
		});
	}

	private void getData() {
		// Each call requests page + 1 with a page size of "10". page only moves forward in the
		// success branch below.
		NetUtils.getCookBookData(flag + "", sort, page + 1+"", "10",
				new NetUtils.OnNetWorkCallBack<CarteBean>() {
					@Override
					public void onReturn(CarteBean info) {
						plv.onPullUpRefreshComplete();//停止上下拉刷新
						plv.onPullDownRefreshComplete();
						if (TextUtils.isEmpty(info.error)) {
							if (info.carte == null) {
								info.carte = new ArrayList<CarteBean.Carte>();
							}
							// An empty first page means no results and empties the list. An empty
							// later page keeps the items and shows a no-more-data toast.
							if (info.carte.isEmpty() && page == 0) {
								//没有数据
								if (data != null) {
									data.clear();
								}
								setOrNotifyAdapter();

							} else {
								if (info.carte.isEmpty()) {
									ToastUtils.show(context, "没有更多数据了");
								} else {
									if (data == null) {
										data = new ArrayList<CarteBean.Carte>();
									}
									data.addAll(info.carte);
									page += 1;
									setOrNotifyAdapter();
								}
							}

						} else {
							// Error replies leave data and page unchanged.
							ToastCommom.createToastConfig().ToastShow(context, info.error);
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						plv.onPullUpRefreshComplete();//停止上下拉刷新
						plv.onPullDownRefreshComplete();
						ToastCommom.createToastConfig().ToastShow(context,"连接服务器失败");
					}
				});
	}

	/**
	 * Builds the adapter over data once and afterwards only notifies it, so data must be changed
	 * in place.
	 */
	protected void setOrNotifyAdapter() {
		if (adapter == null) {
			adapter = new CookBookAdapter(context, data);
			plv.getRefreshableView().setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
}
