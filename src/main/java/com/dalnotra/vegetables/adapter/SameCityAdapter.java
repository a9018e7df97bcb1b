/*
 * Shows driver orders as rows of a list view, one row per order. A row layout is inflated only
 * when no recycled view is supplied, and its text views are looked up once and cached in a
 * ViewHolder kept as the view's tag. After that, getView only resets text.
 */
package com.dalnotra.vegetables.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnotra.vegetables.bean.DriverOrderBean;
import com.dalnotra.vegetabless.R;

import java.util.List;

public class SameCityAdapter extends MyBaseAdapter<DriverOrderBean.DriverOrder> {

	public SameCityAdapter(List<DriverOrderBean.DriverOrder> lists, Context context) {
		super(lists, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Runs only when no recycled row is given; a recycled row already carries its holder
			// in its tag.
			convertView = View.inflate(context, R.layout.samecitylistitem_layout, null);
		}
		DriverOrderBean.DriverOrder info = lists.get(position);
		ViewHolder holder = ViewHolder.getHolder(convertView);
		holder.tv_car.setText(info.brand);
		holder.tv_start_address.setText(info.f);
		holder.tv_sender.setText("发货人："+info.fnm + "    " + info.fmo);
		holder.tv_end_address.setText(info.t);
		holder.tv_getter.setText("收货人："+info.tnm + "    " + info.tmo);
		holder.tv_time.setText(info.time);
		holder.tv_price.setText("实际费用：" + info.fare + "元");
		// Only status "1" shows the completed label; any other value shows the in-delivery label,
		// so a recycled row never keeps an old status.
		if (info.status.equals("1")) {
			holder.tv_status.setText("配送完成");

		} else {
			holder.tv_status.setText("正在配送");
		}
		return convertView;
	}

	public static class ViewHolder {
		TextView tv_status, tv_price, tv_start_address, tv_sender, tv_end_address, tv_getter, tv_car, tv_time;

		private ViewHolder(View convertView) {
			tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			tv_start_address = (TextView) convertView.findViewById(R.id.tv_start_address);
			tv_sender = (TextView) convertView.findViewById(R.id.tv_sender);
			tv_end_address = (TextView) convertView.findViewById(R.id.tv_end_address);
			tv_getter = (TextView) convertView.findViewById(R.id.tv_getter);
			tv_car = (TextView) convertView.findViewById(R.id.tv_car);
			tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		}

		/**
		 * Returns the holder stored in the view's tag, creating and tagging one on first use so
		 * findViewById runs once per inflated row.
		 */
		public static ViewHolder getHolder(View convertView) {
			ViewHolder holderView = (ViewHolder) convertView.getTag();
			if (holderView == null) {
				holderView = new ViewHolder(convertView);
				convertView.setTag(holderView);
			}
			return holderView;
		}
	}
}
