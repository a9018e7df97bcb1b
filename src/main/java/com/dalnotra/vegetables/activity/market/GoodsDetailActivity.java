/*
 * Product detail screen. init opens the 详情 tab first and then loads the product. setDetail fills
 * the header, store row, image pager and the first tab's fragment, and keeps the product in detail
 * for the cart and favourite actions. The three tabs are fragments in one container, hidden and
 * shown by showTab, so each keeps its state once created. A successful cart add broadcasts
 * shop_change_action.
 */
package com.dalnotra.vegetables.activity.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetables.ImageLoaderCfg;
import com.dalnotra.vegetables.MyApplication;
import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.activity.photo.ImagePagerActivity;
import com.dalnotra.vegetables.bean.DriverInfoBean;
import com.dalnotra.vegetables.bean.IndexBean;
import com.dalnotra.vegetables.bean.ProductDetailBean;
import com.dalnotra.vegetables.fragment.DeliveryFragment;
import com.dalnotra.vegetables.fragment.GoodsComentFragment;
import com.dalnotra.vegetables.fragment.GoodsDetailFragment;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetables.view.LoopViewPager;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import progressLayoutLibrary.androidprogresslayout.ProgressLayout;

/**
 * 商品详情 ("productId"): prod/detail in the tabs 详情, 评论 and 配送 as the points detail hosts them (same
 * layout); add to the cart and keep as a favourite.
 */
public class GoodsDetailActivity extends BaseActivity {

	@ViewInject(R.id.progress_layout)
	private ProgressLayout progress_layout;
	@ViewInject(R.id.vpMain)
	private LoopViewPager vpMain;
	@ViewInject(R.id.tv_product_name)
	private TextView tv_product_name;
	@ViewInject(R.id.tv_price)
	private TextView tv_price;
	@ViewInject(R.id.tv_old_price)
	private TextView tv_old_price;
	@ViewInject(R.id.tv_xiaoliang)
	private TextView tv_xiaoliang;
	@ViewInject(R.id.iv_store_img)
	private ImageView iv_store_img;
	@ViewInject(R.id.tv_store_title)
	private TextView tv_store_title;
	@ViewInject(R.id.tv_store_score)
	private TextView tv_store_score;
	@ViewInject(R.id.tv_collect)
	private TextView tv_collect;
	@ViewInject(R.id.tv_join_car)
	private TextView tv_join_car;
	@ViewInject(R.id.tvDetail)
	private TextView tvDetail;
	@ViewInject(R.id.tvComment)
	private TextView tvComment;
	@ViewInject(R.id.tvDis)
	private TextView tvDis;

	private String productId;
	/**
	 * Null until the detail request succeeds; addToCart and collect read its id, count and price.
	 */
	private ProductDetailBean.Detail detail;
	/** 详情, 评论, 配送: each made on first use. */
	private Fragment[] tabs = new Fragment[3];

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_integral_detail);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		productId = getIntent().getStringExtra("productId");
		tv_join_car.setText("加入购物车");
		// Must run before the request, because setDetail casts tabs[0] and expects the detail
		// fragment to exist.
		showTab(0, tvDetail);
		progress_layout.showProgress();
		// A logged-out user is sent as "-1".
		String uid = GlobalParam.isLogin(this, false) ? GlobalParam.getUserId(this) : "-1";
		NetUtils.getProductDetail(productId, uid, new NetUtils.OnNetWorkCallBack<ProductDetailBean>() {
			@Override
			public void onReturn(ProductDetailBean info) {
				// An error reply shows its text and closes the screen.
				if (!TextUtils.isEmpty(info.error)) {
					ToastUtils.show(GoodsDetailActivity.this, info.error);
					finish();
					return;
				}
				progress_layout.showContent();
				setDetail(info.prod);
			}

			@Override
			public void onFailure(HttpException e, String mes) {
				// On a network failure the screen stays open, with the error text in the progress
				// layout.
				progress_layout.showErrorText("连接服务器失败");
				ToastUtils.show(GoodsDetailActivity.this, "连接服务器失败");
			}
		});
	}

	private void setDetail(ProductDetailBean.Detail prod) {
		detail = prod;
		setTopTitle(prod.name);
		tv_product_name.setText(prod.name);
		tv_price.setText("¥" + prod.price);
		tv_old_price.setText(prod.tprice);
		tv_xiaoliang.setText("月销量:" + prod.sales);
		// "1" in issave means the product is already a favourite; any other value, null included,
		// shows 收藏.
		tv_collect.setText("1".equals(prod.issave) ? "已收藏" : "收藏");
		tv_store_title.setText(prod.store.name);
		tv_store_score.setText(prod.store.star + "星");
		ImageLoader.getInstance().displayImage(prod.store.img, iv_store_img, ImageLoaderCfg.options);
		// The pager gets the image URL list; the same URLs are also added to the detail tab below.
		vpMain.setAdapter(new ImagePagerActivity.UrlAdapter(this, prod.imgs));
		// The keys become the row labels of the detail tab's table.
		JSONObject table = new JSONObject();
		try {
			// A missing value leaves its row out.
			table.put("品牌", prod.brand).put("产地", prod.origin).put("规格", prod.norm);
		} catch (JSONException e) {
		}
		// Relies on showTab(0, ...) in init having created this fragment; index 0 always holds a
		// GoodsDetailFragment.
		GoodsDetailFragment gd = (GoodsDetailFragment) tabs[0];
		gd.setTable(table, prod.service);
		gd.setProductDetail(prod.depict);
		for (String url : prod.imgs) {
			gd.buildImage(url);
		}
	}

	@OnClick({ R.id.tvDetail, R.id.tvComment, R.id.tvDis, R.id.tv_join_car, R.id.rlCollect })
	public void toClick(View view) {
		switch (view.getId()) {
		case R.id.tvDetail:
			showTab(0, tvDetail);
			break;
		case R.id.tvComment:
			showTab(1, tvComment);
			break;
		case R.id.tvDis:
			showTab(2, tvDis);
			break;
		case R.id.tv_join_car:
			addToCart();
			break;
		case R.id.rlCollect:
			collect();
			break;
		}
	}

	/** Shows one tab, green, and hides the others. */
	private void showTab(int index, TextView tab) {
		for (TextView tv : new TextView[] { tvDetail, tvComment, tvDis }) {
			// The selected tab is green with white text, and the others are the reverse.
			tv.setBackgroundResource(tv == tab ? R.color.main_green : R.color.white);
			tv.setTextColor(getResources().getColor(tv == tab ? R.color.white : R.color.main_green));
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Hides every existing tab first, then adds or shows the chosen one, all in one
		// transaction.
		for (Fragment fragment : tabs) {
			if (fragment != null) {
				transaction.hide(fragment);
			}
		}
		if (tabs[index] == null) {
			// Created lazily and added to R.id.frame once; later visits only show it, so tapping
			// 评论 twice builds one GoodsComentFragment.
			tabs[index] = index == 0 ? new GoodsDetailFragment() : index == 1 ? new GoodsComentFragment(productId) : new DeliveryFragment();
			transaction.add(R.id.frame, tabs[index]);
		} else {
			transaction.show(tabs[index]);
		}
		// commit is asynchronous, so the fragment is attached only after this method returns.
		transaction.commit();
	}

	/** One more in the cart: prod/addscar takes the new quantity. */
	private void addToCart() {
		if (!GlobalParam.isLogin(this, true)) {
			return;
		}
		// The server takes the new total, not a step: with detail.num "2" this sends 3. A
		// non-numeric num makes parseInt throw.
		final int num = Integer.parseInt(detail.num) + 1;
		loadingDialog.show();
		NetUtils.addShopCar(GlobalParam.getUserId(this), detail.id, num + "", detail.price, new NetUtils.OnNetWorkCallBack<DriverInfoBean>() {
			@Override
			public void onReturn(DriverInfoBean info) {
				loadingDialog.dismiss();
				if (TextUtils.isEmpty(info.error)) {
					// The local count changes only after the server accepts, so the next tap sends
					// 4.
					detail.num = num + "";
					// Sent through the application context, so any receiver registered for this
					// action hears of the cart change.
					MyApplication.context.sendBroadcast(new Intent("shop_change_action"));
					ToastUtils.show(GoodsDetailActivity.this, "已加入购物车");
				} else {
					ToastUtils.show(GoodsDetailActivity.this, info.error);
				}
			}

			@Override
			public void onFailure(HttpException e, String mes) {
				loadingDialog.dismiss();
				ToastUtils.show(GoodsDetailActivity.this, "连接服务器失败");
			}
		});
	}

	/** common/doco toggles the favourite (type 0, a product); tf tells the new state. */
	private void collect() {
		// Taps from a logged-out user stop here, as in addToCart.
		if (!GlobalParam.isLogin(this, true)) {
			return;
		}
		NetUtils.collect(GlobalParam.getUserId(this), "0", detail.id, new NetUtils.OnNetWorkCallBack<IndexBean>() {
			@Override
			public void onReturn(IndexBean info) {
				if (TextUtils.isEmpty(info.error)) {
					// The label follows the state the server reports rather than flipping locally.
					tv_collect.setText("1".equals(info.tf) ? "已收藏" : "收藏");
				} else {
					ToastUtils.show(GoodsDetailActivity.this, info.error);
				}
			}

			@Override
			public void onFailure(HttpException e, String mes) {
				ToastUtils.show(GoodsDetailActivity.this, "连接服务器失败");
			}
		});
	}
}
