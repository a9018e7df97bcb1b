/*
 * List adapter for favourited RaiseListBean.Raise entries. getView binds each row through a holder
 * cached in the row's tag. Each row's cancel button calls collect, which shows a blocking loading
 * dialog and sends the removal request. On success it deletes the entry from list and refreshes.
 * The constructor keeps the caller's list reference, so removals here change that same list.
 */
package com.dalnotra.vegetables.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetables.ImageLoaderCfg;
import com.dalnotra.vegetables.bean.IndexBean;
import com.dalnotra.vegetables.bean.RaiseListBean;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.view.ShapeLoadingDialog;
import com.dalnotra.vegetables.widget.ToastCommom;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CollectRaiseAdapter extends BaseAdapter {
	private Context context;
	private List<RaiseListBean.Raise> list;

	public CollectRaiseAdapter(Context context, List<RaiseListBean.Raise> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public RaiseListBean.Raise getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift when entries are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The ListView offers recycled rows; a fresh one is inflated only when none is supplied.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.lv_raise_item, null);
		}
		ViewHolder holder = ViewHolder.getHolder(convertView);
		final RaiseListBean.Raise info = list.get(position);
		// With an empty image URL, any pending load into this recycled view is cancelled and the
		// view cleared, so an old picture does not show.
		if (!TextUtils.isEmpty(info.img)) {
			ImageLoader.getInstance().displayImage(info.img, holder.iv_image, ImageLoaderCfg.fade_options);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.iv_image);
			holder.iv_image.setImageDrawable(null);
		}
		holder.tv_name.setText(info.name);
		holder.tv_origin.setText(info.origin);
		holder.tv_raised.setText(info.np);
		holder.tv_end_time.setText(info.end);
		holder.tv_size.setText(info.norm);
		holder.tv_reserve.setText(info.now);
		// The cancel button is made visible on every row bound by this adapter.
		holder.tv_cancel_collect.setVisibility(View.VISIBLE);
		// The listener is set again on each bind, so a recycled row acts on its current entry and
		// position.
		holder.tv_cancel_collect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				collect(info.id, position);
			}
		});
		return convertView;
	}

	/**
	 * Sends the request to remove entry id from the current user's favourites with code "2". The
	 * entry is later removed by index, so position must still point to the same entry when the
	 * reply arrives.
	 */
	public void collect(String id, final int position) {
		final ShapeLoadingDialog loadingDialog = new ShapeLoadingDialog(context);
		loadingDialog.setLoadingText("取消收藏中...");
		loadingDialog.setCanceledOnTouchOutside(false);
		// Back during the request closes the dialog and finishes the host, which requires context
		// to be an Activity. Returning false lets the key be handled further.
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
		NetUtils.collect(GlobalParam.getUserId(context), "2", id, new NetUtils.OnNetWorkCallBack<IndexBean>() {
			
			@Override
			public void onReturn(IndexBean info) {
				loadingDialog.dismiss();
				// An empty error means success: the entry is removed and the list redrawn.
				// Otherwise the server's error text is toasted.
				if (TextUtils.isEmpty(info.error)) {
					list.remove(position);
					notifyDataSetChanged();
				} else {
					ToastCommom.createToastConfig().ToastShow(context, info.error);
				}
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A connection failure only closes the dialog and shows a fixed message.
				loadingDialog.dismiss();
				ToastCommom.createToastConfig().ToastShow(context, "连接服务器失败");
			}
		});
	}

	/**
	 * Caches a row's child views; it is created once per inflated row and kept in that row's tag.
	 */
	static class ViewHolder {
		ImageView iv_image;
		TextView tv_origin;
		TextView tv_size;
		TextView tv_reserve;
		TextView tv_name;
		TextView tv_raised;
		TextView tv_end_time;
		TextView tv_cancel_collect;

		private ViewHolder(View convertView) {
			tv_origin = (TextView) convertView.findViewById(R.id.tv_origin);
			tv_size = (TextView) convertView.findViewById(R.id.tv_size);
			tv_reserve = (TextView) convertView.findViewById(R.id.tv_reserve);
			tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			tv_raised = (TextView) convertView.findViewById(R.id.tv_raised);
			tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
			tv_cancel_collect = (TextView) convertView.findViewById(R.id.tv_cancel_collect);
			iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
		}

		/**
		 * Returns the holder stored in the tag, creating and attaching one on first use. A view
		 * tagged with any other type would make the cast fail.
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
