/*
 * List adapter for favourited stores. Each row shows the name, star level, favourite count and a
 * cover picture. Its photo link opens ImagePagerActivity with the store's image URLs. Its cancel
 * button runs collect, which shows a blocking dialog and asks the server to drop the favourite. On
 * success it removes the store from list and redraws. Rows are recycled, and their child views are
 * cached in a holder kept in the view's tag.
 */
package com.dalnotra.vegetables.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetables.ImageLoaderCfg;
import com.dalnotra.vegetables.activity.photo.ImagePagerActivity;
import com.dalnotra.vegetables.bean.IndexBean;
import com.dalnotra.vegetables.bean.Store;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetables.view.ShapeLoadingDialog;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CollectStoreListAdapter extends BaseAdapter {
	private Context context;
	private List<Store> list;

	public CollectStoreListAdapter(Context context, List<Store> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Store getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_store_list, null);
		}
		ViewHolder holder = ViewHolder.getHolder(convertView);
		final Store info = list.get(position);
		holder.tv_nearby_name.setText(info.name);
		// Concatenation turns star into text for setText.
		holder.tv_star_level.setText(info.star + "");
		// The favourite count is followed by a fixed suffix label.
		holder.tv_favorite.setText(info.collect + "人已收藏");
		holder.tv_cancel_collect.setVisibility(View.VISIBLE);
		// With an empty cover URL, the pending load is cancelled and the image cleared, so a
		// recycled row shows nothing from an earlier store.
		if (!TextUtils.isEmpty(info.cover)) {
			ImageLoader.getInstance().displayImage(info.cover, holder.iv_image, ImageLoaderCfg.fade_options);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.iv_image);
			holder.iv_image.setImageDrawable(null);
		}
		// 查看实景
		holder.tv_look_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pager opens only when the store has at least one image; otherwise a toast
				// says there are none.
				if (info.imgs != null && !info.imgs.isEmpty()) {
					Intent intent = new Intent(context, ImagePagerActivity.class);
					intent.putExtra("image_index", 1);
					intent.putExtra("image_index", 1);
					// The cast needs imgs to really be an ArrayList at runtime; any other List
					// implementation throws ClassCastException here.
					intent.putStringArrayListExtra("image_urls", (ArrayList<String>) info.imgs);
					context.startActivity(intent);
				} else {
					ToastUtils.show(context, "没有图片");
				}
			}
		});
		// The listener is set again in every getView call, so a recycled row acts on its current
		// store and position.
		holder.tv_cancel_collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				collect(info.id, position);
			}
		});
		return convertView;
	}

	/**
	 * Removes store id from the user's favourites, passing code "1". position is the index
	 * captured when the row was bound and is removed from list on success.
	 */
	private void collect(String id, final int position) {
		final ShapeLoadingDialog loadingDialog = new ShapeLoadingDialog(context);
		loadingDialog.setLoadingText("取消收藏中...");
		loadingDialog.setCanceledOnTouchOutside(false);
		// Back closes the dialog and finishes the host Activity. Returning false leaves the key to
		// normal handling.
		loadingDialog.setOnkeyDownListener(new android.content.DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					loadingDialog.dismiss();
					((Activity) context).finish();
				}
				return false;
			}
		});
		loadingDialog.show();
		NetUtils.collect(GlobalParam.getUserId(context), "1", id, new NetUtils.OnNetWorkCallBack<IndexBean>() {
			
			@Override
			public void onReturn(IndexBean info) {
				loadingDialog.dismiss();
				// An empty error means success. Any other error text is toasted and the list is
				// kept as it was.
				if (TextUtils.isEmpty(info.error)) {
					list.remove(position);
					notifyDataSetChanged();
				} else {
					ToastUtils.show(context, info.error);
				}
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On a network failure the dialog is closed and a fixed connection message is
				// shown.
				loadingDialog.dismiss();
				ToastUtils.show(context, "连接服务器失败");
			}
		});
	}

	/**
	 * Caches a row's child views, which are looked up once per inflated row.
	 */
	static class ViewHolder {
		ImageView iv_image;
		TextView tv_nearby_name;
		TextView tv_favorite;
		TextView tv_cancel_collect;
		TextView tv_status;
		TextView tv_star_level;
		TextView tv_look_pic;

		private ViewHolder(View convertView) {
			tv_nearby_name = (TextView) convertView.findViewById(R.id.tv_nearby_name);
			tv_favorite = (TextView) convertView.findViewById(R.id.tv_favorite);
			tv_cancel_collect = (TextView) convertView.findViewById(R.id.tv_cancel_collect);
			tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			tv_star_level = (TextView) convertView.findViewById(R.id.tv_star_level);
			tv_look_pic = (TextView) convertView.findViewById(R.id.tv_look_pic);
			iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
		}

		/**
		 * Reuses the holder in the view's tag, or creates and attaches one; the tag must be of
		 * this type.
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
