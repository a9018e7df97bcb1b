/*
 * Each row is a bare TextView built in code, with no layout file; a recycled row is cast back to
 * TextView and rewritten.
 */
package com.dalnotra.vegetables.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnotra.vegetables.bean.FoodBean;

import java.util.List;

/**
 * A recipe's ingredients, one text row each: name and amount.
 */
public class TvAdapter extends MyBaseAdapter<FoodBean> {

	public TvAdapter(Context context, List<FoodBean> lists) {
		super(lists, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = convertView == null ? new TextView(context) : (TextView) convertView;
		// Name and amount are joined by two spaces: 盐 and 5g show as 盐  5g.
		tv.setText(lists.get(position).name + "  " + lists.get(position).numb);
		return tv;
	}
}
