/*
 * Lists stores with name, star level, favourite count and cover image. Each row has a link that
 * opens the store's pictures in ImagePagerActivity. Rows are recycled through a ViewHolder kept in
 * the view's tag. Each bind attaches a click listener that captures the row's Store.
 */
package com.dalnotra.vegetables.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotra.vegetables.ImageLoaderCfg;
import com.dalnotra.vegetables.activity.photo.ImagePagerActivity;
import com.dalnotra.vegetables.bean.Store;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetabless.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class StoreListAdapter extends BaseAdapter {

	private Context context;
	private List<Store> list;

	public StoreListAdapter(Context context, List<Store> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * Unlike the cart adapters, this returns the Store object itself.
	 */
	public Store getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_store_list, null);
		}
		ViewHolder holder = ViewHolder.getHolder(convertView);
		final Store info = list.get(position);
		holder.tv_nearby_name.setText(info.name);
		holder.tv_star_level.setText(info.star + "");
		// Appends the favourites suffix to the count. For example, 12 is shown as "12人已收藏".
		holder.tv_favorite.setText(info.collect + "人已收藏");
		if (!TextUtils.isEmpty(info.cover)) {
			ImageLoader.getInstance().displayImage(info.cover,
					holder.iv_image, ImageLoaderCfg.fade_options);
		} else {
			// A recycled row may still be loading or showing the previous store's cover, so that
			// task is cancelled and the image cleared.
			ImageLoader.getInstance().cancelDisplayTask(holder.iv_image);
			holder.iv_image.setImageDrawable(null);
		}
		holder.tv_look_pic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null or empty imgs list shows a "no pictures" toast and opens nothing.
				if (info.imgs == null || info.imgs.isEmpty()) {
					ToastUtils.show(context, "没有图片");
					return;
				}
				Intent intent = new Intent(context, ImagePagerActivity.class);
				intent.putExtra("image_index", 1);
				intent.putExtra("image_index", 1);
				// The cast requires imgs to be an ArrayList at runtime; any other List type throws
				// ClassCastException.
				intent.putStringArrayListExtra("image_urls",
						(ArrayList<String>) info.imgs);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		private TextView tv_nearby_name;
		private TextView tv_favorite;
		private TextView tv_status;
		private TextView tv_star_level;
		private TextView tv_look_pic;
		private ImageView iv_image;

		private ViewHolder(View convertView) {
			tv_nearby_name = (TextView) convertView
					.findViewById(R.id.tv_nearby_name);
			tv_favorite = (TextView) convertView.findViewById(R.id.tv_favorite);
			tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			tv_star_level = (TextView) convertView
					.findViewById(R.id.tv_star_level);
			tv_look_pic = (TextView) convertView.findViewById(R.id.tv_look_pic);
			iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
		}

		/**
		 * Looks up the child views once per inflated row and caches them in the view's tag. Later
		 * binds reuse them.
		 */
		public static ViewHolder getHolder(View convertView) {
			ViewHolder holder;
			holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}
	}

}
