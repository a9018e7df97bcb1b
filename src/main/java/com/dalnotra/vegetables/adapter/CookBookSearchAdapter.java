/*
 * Fills each cell of the product search grid with a Product's picture, loaded through ImageLoader
 * with the shared options, its name and its price per unit; cells are inflated once and then
 * recycled.
 */
package com.dalnotra.vegetables.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotra.vegetables.ImageLoaderCfg;
import com.dalnotra.vegetables.bean.Product;
import com.dalnotra.vegetabless.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Found products to pick from: picture, name and price; the grid's item click does the picking.
 */
public class CookBookSearchAdapter extends MyBaseAdapter<Product> {

	public CookBookSearchAdapter(Context context, List<Product> lists) {
		super(lists, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_cook_search, null);
		}
		Product info = lists.get(position);
		ImageLoader.getInstance().displayImage(info.img, (ImageView) convertView.findViewById(R.id.iv_img), ImageLoaderCfg.options);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(info.name);
		((TextView) convertView.findViewById(R.id.tv_price)).setText("¥" + info.price + "/" + info.unit);
		return convertView;
	}
}
