/*
 * Grid adapter for favourited products. Each cell shows an image, name, sales text and price. Its
 * cancel button starts a network request that, on success, removes the item from the list and
 * refreshes the grid. The lists, context and itemview fields come from the superclass. A loading
 * dialog covers the screen while the request runs.
 */
package com.dalnotra.vegetables.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetables.ImageLoaderCfg;
import com.dalnotra.vegetables.bean.IndexBean;
import com.dalnotra.vegetables.bean.Product;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetables.view.ShapeLoadingDialog;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CollectAdapter extends MyBaseAdapter<Product> {
	/**
	 * Holder for the cell being bound; it is reassigned on every getView call, so it only
	 * describes that call's cell.
	 */
	private CollectHolder holder;

	public CollectAdapter(List<Product> lists, Context context) {
		super(lists, context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new cell is inflated and its child views are looked up once; a recycled cell reuses
		// the holder stored in its tag.
		if (convertView == null) {
			itemview = View.inflate(context, R.layout.gv_collect_item, null);
			holder = new CollectHolder();
			holder.tv_name = (TextView) itemview.findViewById(R.id.tvName);
			holder.tv_des = (TextView) itemview.findViewById(R.id.tv_collectdes);
			holder.tv_price = (TextView) itemview.findViewById(R.id.tv_collectprice);
			holder.iv_image = (ImageView) itemview.findViewById(R.id.iv_image);
			holder.tv_cancel_collect = (TextView) itemview.findViewById(R.id.tv_cancel_collect);
			itemview.setTag(holder);
		} else {
			itemview = convertView;
			holder = (CollectHolder) itemview.getTag();
		}
		// With no image URL, the pending load for this recycled ImageView is cancelled and the
		// image cleared, so a picture from an earlier item neither stays nor arrives late.
		if (!TextUtils.isEmpty(lists.get(position).img)) {
			ImageLoader.getInstance().displayImage(lists.get(position).img, holder.iv_image,
					ImageLoaderCfg.fade_options);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.iv_image);
			holder.iv_image.setImageDrawable(null);
		}
		// The listener is set on every bind, so a recycled cell's button acts on the current
		// position, not the one it was first created for.
		holder.tv_cancel_collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				collect(lists.get(position).id,position);
			}
			
		});
		holder.tv_name.setText(lists.get(position).name);
		holder.tv_des.setText(lists.get(position).sales);
		// String concatenation turns the price into text, so setText always gets a CharSequence.
		holder.tv_price.setText(lists.get(position).price + "");
		return itemview;
	}
	
	/**
	 * Asks the server to remove product id from the current user's favourites, passing code "0".
	 * position is the index captured at bind time and is what gets removed from lists on success.
	 */
	private void collect(String id,final int position) {
		final ShapeLoadingDialog loadingDialog = new ShapeLoadingDialog(context);
		loadingDialog.setLoadingText("取消收藏中...");
		loadingDialog.setCanceledOnTouchOutside(false);
		// Pressing back while the request runs closes the dialog and also finishes the hosting
		// Activity, so context must be an Activity. Returning false lets the key continue its
		// normal handling.
		loadingDialog.setOnkeyDownListener(new android.content.DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					loadingDialog.dismiss();
					((Activity) context).finish();
				}
				return false;
			}
		});
		loadingDialog.show();
		NetUtils.collect(GlobalParam.getUserId(context), "0", id, new NetUtils.OnNetWorkCallBack<IndexBean>() {
			
			@Override
			public void onReturn(IndexBean info) {
				loadingDialog.dismiss();
				// An empty error field means success. Any other text is shown to the user as it
				// is, and the list stays unchanged.
				if (TextUtils.isEmpty(info.error)) {
					lists.remove(position);
					notifyDataSetChanged();
				} else {
					ToastUtils.show(context, info.error);
				}
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				loadingDialog.dismiss();
				ToastUtils.show(context, "连接服务器失败");
			}
		});
	}

	private class CollectHolder {
		private ImageView iv_image;
		private TextView tv_name;
		private TextView tv_price;
		private TextView tv_des;
		private TextView tv_cancel_collect;
	}
}
