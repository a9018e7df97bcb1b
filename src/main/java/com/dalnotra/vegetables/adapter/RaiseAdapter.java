/*
 * Reuses CollectRaiseAdapter's rows unchanged and only hides the tv_cancel_collect view on each
 * one.
 */
package com.dalnotra.vegetables.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dalnotra.vegetables.bean.RaiseListBean;
import com.dalnotra.vegetabless.R;

import java.util.List;

/**
 * 众筹列表：收藏列表的行，没有取消收藏按钮
 */
public class RaiseAdapter extends CollectRaiseAdapter {

	public RaiseAdapter(Context context, List<RaiseListBean.Raise> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Hidden on every call, not just at inflation, since the row comes from the superclass and
		// may be new or recycled.
		view.findViewById(R.id.tv_cancel_collect).setVisibility(View.GONE);
		return view;
	}
}
