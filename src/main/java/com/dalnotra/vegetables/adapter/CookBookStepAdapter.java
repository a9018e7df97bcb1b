/*
 * List adapter for recipe steps. Each row shows a step's title, text, ingredients, tools and
 * image, plus the step's place in the sequence. It reuses recycled rows and caches their child
 * views in a holder kept in the view's tag.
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
import com.dalnotra.vegetables.bean.CookBookStep;
import com.dalnotra.vegetabless.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CookBookStepAdapter extends BaseAdapter {
	private Context context;
	private List<CookBookStep> list;

	public CookBookStepAdapter(Context context, List<CookBookStep> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position and id 0 for every row; getView reads list directly and
		// does not use these.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_step, null);
		}
		// The holder comes from the row's tag, or is built and attached the first time the row is
		// seen.
		ViewHolder holder = ViewHolder.getHolder(convertView);
		CookBookStep info = list.get(position);
		holder.tv_title.setText(info.title);
		holder.tv_step.setText(info.text);
		holder.tv_food.setText(info.food);
		holder.tv_tool.setText(info.tool);
		// The counter is one-based: the third of eight steps (position 2) shows "3/8".
		holder.tv_count.setText((position + 1) + "/" + list.size());
		// Steps with an empty image URL skip loading and show no image.
		if (!TextUtils.isEmpty(info.img)) {
			ImageLoader.getInstance().displayImage(info.img, holder.iv_img, ImageLoaderCfg.options);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.iv_img);
			holder.iv_img.setImageDrawable(null);
		}
		return convertView;
	}

	/**
	 * Caches the child views of one step row.
	 */
	static class ViewHolder {
		TextView tv_title;
		TextView tv_step;
		TextView tv_food;
		TextView tv_tool;
		TextView tv_count;
		ImageView iv_img;

		private ViewHolder(View convertView) {
			tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			tv_step = (TextView) convertView.findViewById(R.id.tv_step);
			tv_food = (TextView) convertView.findViewById(R.id.tv_food);
			tv_tool = (TextView) convertView.findViewById(R.id.tv_tool);
			tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
		}

		/**
		 * Reuses the tag's holder, or builds one and attaches it to the view.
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
