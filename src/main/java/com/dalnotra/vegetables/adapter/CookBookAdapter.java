/*
 * List adapter for recipes. Each row shows the name, publisher, ingredients and upload time with
 * fixed label prefixes, plus a star value and a picture. Rows are recycled, and each row's child
 * views are found once and kept in a holder stored as the view's tag.
 */
package com.dalnotra.vegetables.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotra.vegetables.ImageLoaderCfg;
import com.dalnotra.vegetables.bean.CarteBean;
import com.dalnotra.vegetabless.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CookBookAdapter extends BaseAdapter {
	private Context context;
	private List<CarteBean.Carte> list;

	public CookBookAdapter(Context context, List<CarteBean.Carte> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public CarteBean.Carte getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled one is supplied.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.lv_cookbook_item, null);
		}
		// The holder is looked up from the row's tag, or built and attached on the row's first
		// use.
		ViewHolder holder = ViewHolder.getHolder(convertView);
		CarteBean.Carte info = list.get(position);
		holder.tv_cook_name.setText("菜名：" + info.name);
		holder.tv_publisher.setText("发布人：" + info.user);
		holder.tv_cook_detail.setText("食材：" + info.food);
		holder.tv_upload_time.setText("上传时间：" + info.time);
		// Set without a label prefix, unlike the fields above.
		holder.tv_star.setText(info.star);
		// Rows with an empty image URL skip loading and show no image. The plain options are used
		// here, not the fading ones.
		if (!TextUtils.isEmpty(info.img)) {
			ImageLoader.getInstance().displayImage(info.img, holder.iv, ImageLoaderCfg.options);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.iv);
			holder.iv.setImageDrawable(null);
		}
		return convertView;
	}

	/**
	 * Caches the child views of one recipe row.
	 */
	static class ViewHolder {
		ImageView iv;
		TextView tv_cook_name;
		TextView tv_publisher;
		TextView tv_cook_detail;
		TextView tv_upload_time;
		TextView tv_star;

		private ViewHolder(View convertView) {
			iv = (ImageView) convertView.findViewById(R.id.iv);
			tv_cook_name = (TextView) convertView.findViewById(R.id.tv_cook_name);
			tv_publisher = (TextView) convertView.findViewById(R.id.tv_publisher);
			tv_cook_detail = (TextView) convertView.findViewById(R.id.tv_cook_detail);
			tv_upload_time = (TextView) convertView.findViewById(R.id.tv_upload_time);
			tv_star = (TextView) convertView.findViewById(R.id.tv_star);
		}

		/**
		 * Returns the tag's holder, or creates and attaches one on first use; any other tag type
		 * would fail the cast.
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
