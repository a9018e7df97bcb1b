/*
 * Each order product row is filled from a Product: picture via ImageLoader with the shared
 * options, then name, unit price and quantity as texts. Rows are recycled, and the adapter sets no
 * listeners on them.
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
 * The products of an order, read only: picture, name, price per unit and quantity.
 */
public class OrderProductAdapter extends MyBaseAdapter<Product> {

	public OrderProductAdapter(Context context, List<Product> prod) {
		super(prod, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.orderproduct_item, null);
		}
		Product product = lists.get(position);
		ImageLoader.getInstance().displayImage(product.img, (ImageView) convertView.findViewById(R.id.iv_img), ImageLoaderCfg.options);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(product.name);
		((TextView) convertView.findViewById(R.id.tv_price)).setText(product.price + "元/" + product.unit);
		((TextView) convertView.findViewById(R.id.tv_num)).setText("x" + product.num);
		return convertView;
	}
}
