/*
 * Shows the ShopCar items of an order in the same row layout as the cart editor, with the checkbox
 * area hidden. The plus and minus buttons change each item's count locally, with no network call.
 * Each change then recomputes the total price and total quantity into the TextViews given to the
 * constructor. A total is skipped when its TextView was not supplied, so the chosen constructor
 * decides which totals are kept up to date.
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
import com.dalnotra.vegetables.bean.ShopCar;
import com.dalnotra.vegetabless.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 购物车adapter
 * 
 */
public class ShopOrderAdapter extends BaseAdapter {
	private Context context;
	private List<ShopCar> list;
	private TextView tv_totalPrice;
	private TextView totalNum;

	/**
	 * Leaves list null, so getCount returns 0.
	 */
	public ShopOrderAdapter(Context context) {
		this.context = context;
	}

	public ShopOrderAdapter(Context context, List<ShopCar> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Without a totalNum view, totalNumChange does nothing.
	 */
	public ShopOrderAdapter(Context context, List<ShopCar> list,
			TextView totalPrice) {
		this.context = context;
		this.list = list;
		this.tv_totalPrice = totalPrice;
	}
	
	public ShopOrderAdapter(Context context, List<ShopCar> list,
			TextView totalPrice,TextView totalNum) {
		this.context = context;
		this.list = list;
		this.tv_totalPrice = totalPrice;
		this.totalNum = totalNum;
	}

	public void notifyChange() {
		notifyDataSetChanged();
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * Returns the position itself, not the ShopCar.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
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
			ImageLoader.getInstance().cancelDisplayTask(holder.iv_img);
			holder.iv_img.setImageDrawable(null);
		}

		// The selection checkbox area is not used on this screen, so it is hidden on every bind.
		holder.rl_cb.setVisibility(View.GONE);
		// Decrements only while the count is above 1. The new count is written to both carInfo and
		// tvNum before the totals are recomputed, because the totals read carInfo.num from the
		// list.
		holder.iv_sub.setOnClickListener(new View.OnClickListener() {
			int num;

			public void onClick(View v) {
				String numStr = holder.tvNum.getText().toString().trim();
				num = Integer.parseInt(numStr);
				if (num > 1) {
					num--;
					carInfo.num = num+"";					
					holder.tvNum.setText(num+"");
					totalPriceChange();
					totalNumChange();
				}

			}
		});
		// Increments up to 999, for example from 2 to 3, then refreshes both totals.
		holder.iv_add.setOnClickListener(new View.OnClickListener() {
			int num;

			public void onClick(View v) {
				String numStr = holder.tvNum.getText().toString().trim();
				num = Integer.parseInt(numStr);
				if (num < 999) {
					num++;
					carInfo.num = num+"";
					holder.tvNum.setText(num+"");
					totalPriceChange();
					totalNumChange();
				}

			}
		});
		return convertView;
	}

	/**
	 * Sums num times tprice over every item. It uses tprice, not the displayed price field. Parse
	 * errors are not caught here. For example, (2, "3.5") and (1, "10") give 17.0, shown as
	 * "17.00".
	 */
	public void totalPriceChange() {
		if (tv_totalPrice != null) {
			double totalPrice = 0;
			double price;
			int num;
			for (ShopCar shopCar : list) {
				price = Double.parseDouble(shopCar.tprice);
				num = Integer.parseInt(shopCar.num);
				totalPrice += num * price;
			}
			// Always shows two decimals and at least one integer digit, so 0.5 is shown as "0.50".
			DecimalFormat f = new DecimalFormat("##0.00");
			tv_totalPrice.setText(f.format(totalPrice) + "");
		}
	}
	
	/**
	 * Adds up every item's num. An item whose num fails to parse is skipped, so its count adds
	 * nothing to the total.
	 */
	public void totalNumChange() {
		if (totalNum != null) {
			int totalNum = 0;
			for (ShopCar shopCar : list) {
				try {
					totalNum += Integer.parseInt(shopCar.num);
				} catch (Exception e) {
				}
			}
			// The local total shadows the field, so the TextView is reached through this.totalNum.
			this.totalNum.setText(totalNum + "");
		}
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
		 * Creates and tags the holder only on the first bind of a view. Later binds of the same
		 * view reuse it.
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
