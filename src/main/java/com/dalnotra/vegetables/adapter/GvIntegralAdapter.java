/*
 * Shows point-shop items in a grid and turns taps on a cell into navigation. getView inflates
 * gv_integral_item only when no recycled view is given. ViewHolder.getHolder keeps the looked-up
 * child views in the view's tag, so later binds skip findViewById. Tapping the image opens
 * IntegralDetailActivity with the product id and the whole item. Tapping tv_join_car opens
 * IntegralSureOrderActivity with the item alone.
 */
package com.dalnotra.vegetables.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalnotra.vegetables.activity.home.IntegralDetailActivity;
import com.dalnotra.vegetables.activity.home.IntegralSureOrderActivity;
import com.dalnotra.vegetables.bean.IntegralListBean;
import com.dalnotra.vegetables.view.ShapeLoadingDialog;
import com.dalnotra.vegetabless.R;

import java.util.List;

public class GvIntegralAdapter extends BaseAdapter {

	private Context context;
	private List<IntegralListBean.IntegralBean> list;
	private ShapeLoadingDialog loadingDialog;

	public GvIntegralAdapter(Context context, List<IntegralListBean.IntegralBean> list,ShapeLoadingDialog loadingDialog) {
		this.context = context;
		this.list = list;
		this.loadingDialog=loadingDialog;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the bean, so callers that need the item must index list
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.gv_integral_item, null);
		}
		// On a recycled view the holder comes from the tag, and only a new view pays for the
		// findViewById lookups.
		final ViewHolder holder = ViewHolder.getHolder(convertView);
		final IntegralListBean.IntegralBean info = list.get(position);
		holder.tvName.setText(info.name);
		holder.tv_price.setText(info.price);
		// zwt02 is shown while the image loads and stays if the load fails.
		Glide.with(context).load(info.img).placeholder(R.drawable.zwt02).error(R.drawable.zwt02).into(holder.iv_image);
		// Listeners are set again on every bind, so a recycled cell's clicks always use this
		// bind's position and info.
		holder.iv_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, IntegralDetailActivity.class);
				intent.putExtra("productId", info.id);
				Bundle bundle=new Bundle();
				// The whole item travels as the "info" extra.
				bundle.putSerializable("info", list.get(position));
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		 holder.tv_join_car.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(context, IntegralSureOrderActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("info",list.get(position));
				intent.putExtras(bundle); 
				context.startActivity(intent);
				
			}
		});

		return convertView;
	}

	static class ViewHolder {

		TextView tv_price;
		TextView tvName;
		TextView tv_join_car;
		ImageView iv_image;

		private ViewHolder(View convertView) {
			tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			tvName = (TextView) convertView.findViewById(R.id.tvName);
			tv_join_car = (TextView) convertView.findViewById(R.id.tv_join_car);
			iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			
		}

		/**
		 * The first call on a view builds the holder and stores it as the tag. Later calls on the
		 * same view return that same holder.
		 */
		public static ViewHolder getHolder(View convertView) {
			ViewHolder holder = (ViewHolder) convertView.getTag();

			if (holder == null) {
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}

			return holder;
		}
	}

}
