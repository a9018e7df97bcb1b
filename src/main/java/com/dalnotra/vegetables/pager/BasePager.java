/*
 * Base for pager pages: each subclass builds its root view in initView and loads data in initData.
 * Both constructors call initView before the subclass constructor body runs, so fields that a
 * subclass sets in its constructor are not yet available inside initView.
 */
package com.dalnotra.vegetables.pager;

import android.content.Context;
import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public abstract class BasePager {
	
	public Context context;
	public View view;
	public String state;
	
	public BasePager(Context context) {
		this.context = context;
		view = initView();
	}
	
	public BasePager(Context context , String state) {
		this.context = context;
		this.state = state;
		view = initView();
	}
	
	public View getRootView () {
		return view;
	}
	
	public abstract View initView () ;
	
	public abstract void initData () ;
	
	/**
	 * Creates a new HttpUtils for every call and hands the response to the String callback.
	 */
	public void requestData (HttpRequest.HttpMethod method , String requestUrl , RequestParams params , RequestCallBack<String> callback ) {
		HttpUtils utils = new HttpUtils();
		utils.send(method, requestUrl, params, callback);
	}
	
}
