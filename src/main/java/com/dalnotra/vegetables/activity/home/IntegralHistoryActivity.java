/*
 * Lists the user's points-redemption records in a pull-to-refresh list with paging. Pull-down
 * resets page to 0, empties data and requests page 1; pull-up requests page+1. A reply with
 * records is appended to data and advances page. setOrNotifyAdapter binds the adapter to the
 * shared data list once and only notifies it afterwards.
 */
package com.dalnotra.vegetables.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetables.MyApplication;
import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.adapter.GvIntegralHistoryAdapter;
import com.dalnotra.vegetables.bean.IntegralListBean;
import com.dalnotra.vegetables.utils.MyTimeUtils;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshBase;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshListView;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分兑换的历史记录
 *
 */
public class IntegralHistoryActivity extends BaseActivity{
	
	@ViewInject(R.id.list_view)
	PullToRefreshListView list_view;//显示数据的ListView
	
	/**
	 * Number of pages loaded so far. The next request is for page+1, so 0 means nothing is loaded
	 * yet.
	 */
	private int page = 0;
	private GvIntegralHistoryAdapter adapter;
	/**
	 * The list instance handed to the adapter; it is cleared and appended in place, so
	 * notifyDataSetChanged sees the changes.
	 */
	List<IntegralListBean.IntegralBean> data = new ArrayList<IntegralListBean.IntegralBean>();

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_integral_history);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		
		setTopTitle("兑换记录");
		
		initData();
		initListener();
		
	}

	/**
	 * 初始化控件
	 */
	private void initData() {
		list_view .setPullRefreshEnabled(true); 
		list_view .setPullLoadEnabled(true); 
	}

	private void initListener() {
		list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				list_view.setLastUpdatedLabel(MyTimeUtils.getStringDate());
				
				page = 0;
				if(data != null){
					data.clear();
				}
				// The adapter is told at once that its list is empty, whatever the reply.
				setOrNotifyAdapter();
				getIntegraHistorylList((page+1)+"");
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
				getIntegraHistorylList((page+1)+"");
				
			}
		});
	}
	
	protected void getIntegraHistorylList(String pageNo) {
        String uid = GlobalParam.getUserId(MyApplication.context);//用户的登陆ID
        
		// Requests page+1 for the stored user id; the third argument is passed as null.
		NetUtils.getIntefralOrderList(uid, (page+1)+"", null, new NetUtils.OnNetWorkCallBack<IntegralListBean>() {

			@Override
			public void onReturn(IntegralListBean info) {
				// Both refresh indicators are stopped on every reply, whichever pull started the
				// request.
				list_view.onPullDownRefreshComplete();
				list_view.onPullUpRefreshComplete();
				
				if(TextUtils.isEmpty(info.error)){
					
					if(info.virtual == null){
						info.virtual = new ArrayList<IntegralListBean.IntegralBean>();
					}
					
					// An empty first page clears the list so the empty state shows. An empty later
					// page keeps the rows and only shows a toast.
					if(info.virtual.isEmpty() && page == 0){//没有数据，第一页
						
						if(data != null){
							data.clear();
						}
						setOrNotifyAdapter();
						
					}else  if(info.virtual.isEmpty()){//没有更多数据
						
						ToastUtils.show(MyApplication.context, "没有更多数据了");
						
					}else{
						
						if(data == null){
							data = new ArrayList<IntegralListBean.IntegralBean>();
						}
						
						data.addAll(info.virtual);
						
						//加载成功后页码加一
						page++;
						setOrNotifyAdapter();
					}
					
				}else{//服务器出错
					ToastUtils.show(MyApplication.context, info.error);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				list_view.onPullDownRefreshComplete();
				list_view.onPullUpRefreshComplete();
				ToastUtils.show(MyApplication.context, "连接服务器失败");
			}
		});
	}
	
	/**
	 * The adapter is created on the first call so the ListView is bound once; later calls only
	 * notify it.
	 */
	protected void setOrNotifyAdapter() {
		if(adapter == null){
			adapter = new GvIntegralHistoryAdapter(this, data);
			list_view.getRefreshableView().setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		
	}

}
