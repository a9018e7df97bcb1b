/*
 * Fills each market row from a PlotCookBean: the first of its pictures through the shared
 * ImageLoader with fading options, then name, star rating, collect count with a fixed suffix, and
 * address as plain text.
 */
package com.dalnotra.vegetables.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotra.vegetables.ImageLoaderCfg;
import com.dalnotra.vegetables.bean.PlotCookBean;
import com.dalnotra.vegetabless.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Market rows: first picture, name, rating, collect count and address.
 */
public class CommunityAdapter extends MyBaseAdapter<PlotCookBean> {

	public CommunityAdapter(Context context, List<PlotCookBean> lists) {
		super(lists, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_store_list, null);
			// The tv_look_pic view of the shared store-list layout is hidden once, when the row is
			// inflated; a recycled row already has it hidden.
			convertView.findViewById(R.id.tv_look_pic).setVisibility(View.GONE);
		}
		PlotCookBean info = lists.get(position);
		// A market with no pictures skips the image load entirely.
		if (!info.imgs.isEmpty()) {
			ImageLoader.getInstance().displayImage(info.imgs.get(0), (ImageView) convertView.findViewById(R.id.iv_image),
					ImageLoaderCfg.fade_options);
		}
		((TextView) convertView.findViewById(R.id.tv_nearby_name)).setText(info.name);
		((TextView) convertView.findViewById(R.id.tv_star_level)).setText(info.star + "");
		((TextView) convertView.findViewById(R.id.tv_favorite)).setText(info.collect + "人已收藏");
		((TextView) convertView.findViewById(R.id.tv_status)).setText(info.address);
		return convertView;
	}
}
