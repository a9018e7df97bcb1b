/*
 * Fills each exchange-history row from an IntegralBean fetched through getItem, with its texts set
 * directly and its picture loaded by Glide into the row's ImageView.
 */
package com.dalnotra.vegetables.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalnotra.vegetables.bean.IntegralListBean;
import com.dalnotra.vegetabless.R;

import java.util.List;

/**
 * Rows of the exchange history: picture, name, points spent, count and time of each exchange.
 */
public class GvIntegralHistoryAdapter extends MyBaseAdapter<IntegralListBean.IntegralBean> {

	public GvIntegralHistoryAdapter(Context context, List<IntegralListBean.IntegralBean> list) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.lv_integral_history_item, null);
		}
		IntegralListBean.IntegralBean info = getItem(position);
		((TextView) convertView.findViewById(R.id.tvName)).setText(info.name);
		((TextView) convertView.findViewById(R.id.tv_price)).setText(info.price + "积分 ×" + info.numb);
		((TextView) convertView.findViewById(R.id.tv_time)).setText(info.creat);
		// zwt02 is shown both while the picture loads and when it fails, so a recycled row shows
		// zwt02 rather than the earlier row's picture until the new one arrives.
		Glide.with(context).load(info.img).placeholder(R.drawable.zwt02).error(R.drawable.zwt02)
				.into((ImageView) convertView.findViewById(R.id.iv_image));
		return convertView;
	}
}
