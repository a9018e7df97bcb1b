/*
 * Keeps one list for its whole life and hands it to GvIntegralAdapter at construction; setList
 * refills that same list and then tells the grid to redraw.
 */
package com.dalnotra.vegetables.adapter;

import android.content.Context;

import com.dalnotra.vegetables.bean.IntegralListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * CountPager's grid of points goods: GvIntegralAdapter's cells over the goods prod/vlist gives.
 */
public class CountAdapter extends GvIntegralAdapter {

	private List<IntegralListBean.IntegralBean> list;

	public CountAdapter(Context context) {
		this(context, new ArrayList<IntegralListBean.IntegralBean>());
	}

	private CountAdapter(Context context, List<IntegralListBean.IntegralBean> list) {
		super(context, list, null);
		this.list = list;
	}

	/** Shows these goods in place of the ones shown; null shows none. */
	public void setList(List<IntegralListBean.IntegralBean> goods) {
		// The list is emptied and refilled in place, never swapped, because it is the one object
		// given to the superclass constructor.
		list.clear();
		if (goods != null) {
			list.addAll(goods);
		}
		notifyDataSetChanged();
	}
}
