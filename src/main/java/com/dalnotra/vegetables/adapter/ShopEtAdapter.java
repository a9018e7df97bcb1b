/*
 * Binds ShopCar items to rows of the editable cart screen and sends each quantity change to the
 * server. getView fills recycled rows through a ViewHolder cached in the view's tag, then attaches
 * new listeners that capture that row's ShopCar. Tapping the checkbox area flips the item's
 * isChecked flag and tells the hosting EditShopActivity whether every item is now checked. The
 * plus and minus buttons call addShopCar, which changes the stored and shown count only after the
 * server replies without an error.
 */
package com.dalnotra.vegetables.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnotra.vegetables.ImageLoaderCfg;
import com.dalnotra.vegetables.activity.shop.EditShopActivity;
import com.dalnotra.vegetables.bean.DriverInfoBean;
import com.dalnotra.vegetables.bean.ShopCar;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.SharedPreferencesUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetables.view.ShapeLoadingDialog;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 购物车adapter
 * 
 */
public class ShopEtAdapter extends BaseAdapter {
	private Context context;
	private List<ShopCar> list;
	/**
	 * The same object as context, cast once, so the checkbox toggle can report to the activity
	 * through onChange.
	 */
	private EditShopActivity parentLayout;
	public boolean isChange = false;
	private ShapeLoadingDialog  loadingDialog;

	/**
	 * Leaves list, parentLayout and loadingDialog null, so getCount returns 0 and no row is ever
	 * built.
	 */
	public ShopEtAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The context is cast to EditShopActivity without a check, so any other Context throws
	 * ClassCastException here.
	 */
	public ShopEtAdapter(Context context, List<ShopCar> list,ShapeLoadingDialog  loadingDialog) {
		this.context = context;
		this.list = list;
		parentLayout = (EditShopActivity) context;
		this.loadingDialog = loadingDialog;
	}

	public void notifyChange() {
		notifyDataSetChanged();
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * Returns the position itself, not the ShopCar; callers that need the item index list
	 * directly.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated only when there is no recycled view to reuse.
			convertView = View.inflate(context, R.layout.lv_shop_et_item, null);
		}
		final ViewHolder holder = ViewHolder.getHolder(convertView);
		final ShopCar carInfo = list.get(position);

		holder.cbShop.setChecked(carInfo.isChecked);
		holder.tv_title.setText(carInfo.name);
		holder.tv_price.setText(carInfo.price);
		holder.tv_num.setText(carInfo.num);
		holder.tvNum.setText(carInfo.num);
		if (!TextUtils.isEmpty(carInfo.img)) {
			ImageLoader.getInstance().displayImage(
					carInfo.img, holder.iv_img,
					ImageLoaderCfg.fade_options);
		} else {
			// A recycled row may still have a pending load or the previous item's picture, so the
			// task is cancelled and the image cleared.
			ImageLoader.getInstance().cancelDisplayTask(holder.iv_img);
			holder.iv_img.setImageDrawable(null);
		}

		// Listeners are set again on every bind because the row is recycled, and each new listener
		// captures the current carInfo and holder.
		holder.rl_cb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				carInfo.isChecked = !carInfo.isChecked;
				holder.cbShop.setChecked(carInfo.isChecked);
				boolean isAllChecked = false;
				
				// Stops at the first unchecked item, so the result is true only when all items are
				// checked. For example, flags [true, false, true] end the loop at the second item
				// with false.
				for (ShopCar shopCar : list) {
					isAllChecked = shopCar.isChecked;
					if (!isAllChecked) {
						break;
					}
				}
				if (parentLayout != null) {
					parentLayout.onChange(isAllChecked);
				}
			}
		});
		// Reads the count from the tvNum text, not from carInfo, and only decrements while it is
		// above 1. For example, "3" requests 2 and "1" does nothing.
		holder.iv_sub.setOnClickListener(new View.OnClickListener() {
			int num;

			public void onClick(View v) {
				String numStr = holder.tvNum.getText().toString().trim();
				num = Integer.parseInt(numStr);
				if (num > 1) {
					addShopCar(num - 1, num, carInfo, holder);
				}

			}
		});
		// The upper bound is 999. For example, "998" requests 999 and "999" does nothing.
		holder.iv_add.setOnClickListener(new View.OnClickListener() {
			int num;

			public void onClick(View v) {
				String numStr = holder.tvNum.getText().toString().trim();
				num = Integer.parseInt(numStr);
				if (num < 999) {
					addShopCar(num + 1, num, carInfo, holder);
				}

			}
		});
		return convertView;
	}

	/**
	 * 修改购物车
	 */
	private void addShopCar(final int currentGood, int lastNum,
			final ShopCar carInfo, final ViewHolder holder) {
		// With no stored userId, the user gets a login prompt and no request is sent.
		String userId = SharedPreferencesUtils.getString(context,
				"userId", "");
		if (TextUtils.isEmpty(userId)) {
			ToastUtils.show(context, "请先登录后再购买");
			return;
		}
		// The dialog is dismissed in both onReturn and onFailure, so every request closes it.
		loadingDialog.show();		
		NetUtils.addShopCar(userId, carInfo.id, currentGood + "", carInfo.price,
				new NetUtils.OnNetWorkCallBack<DriverInfoBean>() {

					@Override
					public void onReturn(DriverInfoBean info) {
						loadingDialog.dismiss();
						if (TextUtils.isEmpty(info.error)) {
							// The count is committed to the model and the view only when error is
							// empty. In that case the activity's result is set to 111. For
							// example, tapping plus on "4" shows "5" only after the reply.
							carInfo.num = currentGood + "";
							holder.tvNum.setText(currentGood + "");
							((EditShopActivity) context).setResult(111);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On failure nothing is updated, so the row keeps the count it showed
						// before the tap.
						loadingDialog.dismiss();
					}
				});

	}

	static class ViewHolder {
		private ImageView iv_img;
		private ImageView iv_add;
		private ImageView iv_sub;
		private TextView tv_title;
		private TextView tv_price;
		private TextView tv_num;
		private TextView tvNum;
		private CheckBox cbShop;
		private RelativeLayout rl_cb;

		private ViewHolder(View convertView) {
			iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
			iv_sub = (ImageView) convertView.findViewById(R.id.iv_sub);
			tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			tvNum = (TextView) convertView.findViewById(R.id.tvNum);
			cbShop = (CheckBox) convertView.findViewById(R.id.cbShop);
			rl_cb = (RelativeLayout) convertView.findViewById(R.id.rl_cb);
		}

		/**
		 * Looks up the child views once per inflated row and stores them in the tag. Later binds
		 * of the same view reuse them.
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
