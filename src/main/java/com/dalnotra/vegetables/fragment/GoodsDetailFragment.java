/*
 * Shows a product's details: a key/value spec table, an optional guarantee-services row, a text
 * description and product images. initView inflates the layout and initData loads nothing, so the
 * host must push data in through setTable, setProductDetail, setImgs and buildImage. These setters
 * use the injected view fields, so they need the view to exist first. Images load through the
 * shared ImageLoader with ImageLoaderCfg.options.
 */
package com.dalnotra.vegetables.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dalnotra.vegetables.ImageLoaderCfg;
import com.dalnotra.vegetables.bean.MyService;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情
 * 
 */
public class GoodsDetailFragment extends BaseFragment {

	@ViewInject(R.id.iv_photo)
	ImageView iv_photo;
	@ViewInject(R.id.iv_pack)
	ImageView iv_pack;
	@ViewInject(R.id.iv_pile)
	ImageView iv_pile;
	@ViewInject(R.id.table_layout)
	TableLayout table_layout;

	@ViewInject(R.id.tv_prodcut_detail)
	TextView tv_prodcut_detail;
	@ViewInject(R.id.ll_imgs)
	LinearLayout ll_imgs;

	@Override
	public View initView(LayoutInflater inflater) {
		return View.inflate(getActivity(), R.layout.fragmetn_goods_detail, null);
	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	public void setTable(JSONObject json, List<MyService> services) {
		setTable(json, services, 0);
	}

	/**
	 * 
	 * @param type
	 *            0是有广告图，其他都是没有的
	 */
	public void setTable(JSONObject json, List<MyService> services, int type) {
		// Clears old rows so that a second call replaces the table rather than appending to it.
		table_layout.removeAllViews();
		// Adds one row per JSON key, in the order the iterator gives, with the key as title and
		// its value as text.
		for (Iterator iterator = json.keys(); iterator.hasNext();) {
			String key = iterator.next().toString();
			View view = View.inflate(context, R.layout.item_table, null);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
			tv_title.setText(key);
			try {
				tv_desc.setText(json.getString(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			table_layout.addView(view);
		}
		// Any nonzero type hides the image strip. With type 0, the services row is added only for
		// a non-empty list, and a null or empty list adds nothing.
		if (type != 0) {
			// 没广告图
			ll_imgs.setVisibility(View.GONE);
		} else if (services != null && !services.isEmpty()) {
			View view = View.inflate(context, R.layout.item_table2, null);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			LinearLayout ll_container = (LinearLayout) view
					.findViewById(R.id.ll_container);
			tv_title.setText("保障服务");
			for (int i = 0; i < services.size(); i++) {
				MyService ms = services.get(i);
				// The first entry shows the fixed text "24小时预定服务" on table1 instead of its own
				// text, the second shows its text on table2, and later entries use table3. So
				// three services give the fixed label, then services[1].text and services[2].text.
				if (i == 0) {
					ll_container.addView(buildTextView("24小时预定服务",
							getResources().getColor(R.color.table1)));
				} else if(i==1){
					ll_container.addView(buildTextView(ms.text,
							getResources().getColor(R.color.table2)));
				} else {
					ll_container.addView(buildTextView(ms.text,
							getResources().getColor(R.color.table3)));
				}

			}

			table_layout.addView(view);
		}
	}

	public void setProductDetail(String productDetail) {
		// Null or empty text hides the description view instead of leaving a blank area.
		if (!TextUtils.isEmpty(productDetail))
			tv_prodcut_detail.setText(productDetail);
		else
			tv_prodcut_detail.setVisibility(View.GONE);
	}

	public void setImgs(String url1, String url2, String url3) {

		ImageLoader.getInstance().displayImage(url1, iv_photo,
				ImageLoaderCfg.options);
		ImageLoader.getInstance().displayImage(url2, iv_pack,
				ImageLoaderCfg.options);
		ImageLoader.getInstance().displayImage(url3, iv_pile,
				ImageLoaderCfg.options);
	}

	/**
	 * Builds a white-on-color tag with a 10px left margin and 10/4px horizontal/vertical padding;
	 * these values are raw pixels, not density-scaled.
	 */
	public TextView buildTextView(String text, int bg) {
		TextView tv = new TextView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = 10;
		tv.setLayoutParams(params);
		tv.setPadding(10, 4, 10, 4);
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		tv.setBackgroundColor(bg);
		return tv;
	}

	/**
	 * 动态生成ImageView
	 * 
	 * @param url
	 */
	public void buildImage(String url) {
		// Each call appends one full-width image stretched with FIT_XY, so repeated calls add more
		// images; nothing here removes earlier ones.
		ImageView iv = new ImageView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		iv.setLayoutParams(params);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(url, iv, ImageLoaderCfg.options);
		ll_imgs.addView(iv);

	}

}
