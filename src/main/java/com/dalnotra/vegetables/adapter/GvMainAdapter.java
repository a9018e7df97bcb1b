/*
 * Shows products in a grid and lets the user change each product's cart quantity from its cell.
 * getView switches a cell between the plain layout (rl_normal) when num is zero or less and the
 * edit layout (ll_edit, count and added price) when num is positive. The add and subtract buttons
 * go through addShopCar, which checks login, shows the shared loading dialog and sends the new
 * target quantity through NetUtils. Only a reply with no error writes the quantity back into the
 * Product, redraws the cell, rebinds the grid and broadcasts shop_change_action. Errors and
 * network failures only show a toast.
 */
package com.dalnotra.vegetables.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetables.MyApplication;
import com.dalnotra.vegetables.activity.market.GoodsDetailActivity;
import com.dalnotra.vegetables.bean.DriverInfoBean;
import com.dalnotra.vegetables.bean.Product;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.view.ShapeLoadingDialog;
import com.dalnotra.vegetables.widget.ToastCommom;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

public class GvMainAdapter extends BaseAdapter {

	private Context context;
	private List<Product> list;
	private ShapeLoadingDialog loadingDialog;

	public GvMainAdapter(Context context, List<Product> list,ShapeLoadingDialog loadingDialog) {
		this.context = context;
		this.list = list;
		this.loadingDialog=loadingDialog;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.gv_main_item, null);
		}
		final ViewHolder holder = ViewHolder.getHolder(convertView);
		final Product info = list.get(position);
		holder.tvName.setText(info.name);
		holder.tv_price.setText(info.price);
		// tv_added_price repeats the price and is visible only while the product is in the cart.
		holder.tv_added_price.setText(info.price);
		holder.tv_sales.setText("月销量:"+info.sales);
		Glide.with(context).load(info.img).placeholder(R.drawable.zwt02).error(R.drawable.zwt02).into(holder.iv_image);
		// Both branches set all three visibilities because a recycled cell may still show the
		// other state. With num 3 the edit layout shows "3"; with num 0 the plain layout returns.
		if (info.num > 0) {
			holder.rl_normal.setVisibility(View.GONE);
			holder.ll_edit.setVisibility(View.VISIBLE);
			holder.tv_added_price.setVisibility(View.VISIBLE);
			holder.tvNum.setText(info.num + "");
		} else {
			holder.rl_normal.setVisibility(View.VISIBLE);
			holder.ll_edit.setVisibility(View.GONE);
			holder.tv_added_price.setVisibility(View.GONE);
		}
		holder.iv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The plain-layout add button and the edit-layout add button share one path, so
				// both raise the count by one.
				addShopCar(info, true,holder);
			}
		});
		holder.iv_edit_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addShopCar(info, true,holder);
			}
		});
		holder.iv_edit_sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Subtract at zero returns inside addShopCar before any request is sent.
				addShopCar(info, false,holder);
			}
		});

		holder.iv_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the product id travels to GoodsDetailActivity, unlike the image tap in the
				// points grid.
				Intent intent = new Intent(context,
						GoodsDetailActivity.class);
				intent.putExtra("productId", info.id);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	static class ViewHolder {

		TextView tv_price;
		TextView tvName;
		TextView tvNum;
		TextView tv_sales;
		TextView tv_added_price;
		ImageView iv_edit_add;
		ImageView iv_edit_sub;
		ImageView iv_image;
		ImageView iv_add;
		RelativeLayout rl_normal;
		RelativeLayout rl_content;
		LinearLayout ll_edit;

		private ViewHolder(View convertView) {
			tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			tvName = (TextView) convertView.findViewById(R.id.tvName);
			tvNum = (TextView) convertView.findViewById(R.id.tvNum);
			tv_sales = (TextView) convertView.findViewById(R.id.tv_sales);
			tv_added_price = (TextView) convertView
					.findViewById(R.id.tv_added_price);
			iv_edit_add = (ImageView) convertView
					.findViewById(R.id.iv_edit_add);
			iv_edit_sub = (ImageView) convertView
					.findViewById(R.id.iv_edit_sub);
			iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
			rl_normal = (RelativeLayout) convertView
					.findViewById(R.id.rl_normal);
			rl_content = (RelativeLayout) convertView
					.findViewById(R.id.rl_content);
			ll_edit = (LinearLayout) convertView.findViewById(R.id.ll_edit);
		}

		public static ViewHolder getHolder(View convertView) {
			ViewHolder holder = (ViewHolder) convertView.getTag();

			if (holder == null) {
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}

			return holder;
		}
	}

	/**
	 * Sends an absolute quantity, not a step. With product.num at 2, add sends "3" and subtract
	 * sends "1". Nothing runs unless GlobalParam.isLogin returns true, and the count never goes
	 * below zero.
	 */
	private void addShopCar(final Product product, boolean isAdd,final ViewHolder holder) {
		if (GlobalParam.isLogin(context, true)) {
			// Target quantity of this request, kept apart from any other request still on its way.
			final int num;
			if (isAdd) {
				num = product.num + 1;
			} else {
				if (product.num <= 0) {
					return;
				}
				num = product.num - 1;
			}
			// The dialog is shown before the request and dismissed in both callbacks, whether the
			// request succeeds or fails.
			loadingDialog.show();
			NetUtils.addShopCar(GlobalParam.getUserId(context), product.id,
					num + "", product.price,
					new NetUtils.OnNetWorkCallBack<DriverInfoBean>() {

						@Override
						public void onReturn(DriverInfoBean info) {
							loadingDialog.dismiss();
							// An empty error string means success; anything else is shown to the
							// user as it came from the server.
							if (TextUtils.isEmpty(info.error)) {
								// product.num changes only after success, so a failed request
								// leaves the local count and the cell as they were.
								product.num=num;
								// Reaching zero puts the cell back to the plain add button, which
								// mirrors the check in getView.
								if(num==0){
									holder.rl_normal.setVisibility(View.VISIBLE);
									holder.ll_edit.setVisibility(View.GONE);
									holder.tv_added_price.setVisibility(View.GONE);
								}else{
									holder.ll_edit.setVisibility(View.VISIBLE);
									holder.rl_normal.setVisibility(View.GONE);
									holder.tv_added_price.setVisibility(View.VISIBLE);
								}
								holder.tvNum.setText(num+"");
								// The cell may show another product by now: rebind every cell to its own.
								notifyDataSetChanged();
								// Sent through the application context so any receiver registered
								// for shop_change_action learns that the cart changed.
								MyApplication.context.sendBroadcast(new Intent("shop_change_action"));
							} else {
								ToastCommom.createToastConfig().ToastShow(
										context, info.error);
							}
						}

						@Override
						public void onFailure(HttpException exception,
								String message) {
							loadingDialog.dismiss();
							ToastCommom.createToastConfig().ToastShow(
									context, "连接服务器失败");
						}
					});
		}
	}

}
