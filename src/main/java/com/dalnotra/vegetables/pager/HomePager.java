/*
 * initView sets up the layout and one shared click listener; the constructor then calls initData,
 * which loads the index data once and fills the banner pager and the choice grid when the reply
 * arrives. Each entry view opens its screen through that one listener, which picks the target by
 * the view's id. Nothing reloads later, and an error reply or a failure leaves both empty and
 * shows a toast.
 */
package com.dalnotra.vegetables.pager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.dalnotra.vegetables.activity.community.CommDetailActivity;
import com.dalnotra.vegetables.activity.home.IntegralMallActivity;
import com.dalnotra.vegetables.activity.cookbook.CookBookAct;
import com.dalnotra.vegetables.activity.home.SearchActivity;
import com.dalnotra.vegetables.activity.home.WebActivity;
import com.dalnotra.vegetables.activity.market.GoodsItemActivity;
import com.dalnotra.vegetables.activity.market.SaleActivity;
import com.dalnotra.vegetables.activity.photo.ImagePagerActivity;
import com.dalnotra.vegetables.adapter.GvMainAdapter;
import com.dalnotra.vegetables.bean.Banner;
import com.dalnotra.vegetables.bean.IndexBean;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetables.utils.scan.CaptureActivity;
import com.dalnotra.vegetables.view.LoopViewPager;
import com.dalnotra.vegetables.view.ShapeLoadingDialog;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页: the banners and the "choice" products of index/index, and the entries to the other screens.
 */
public class HomePager extends BasePager {

	private LoopViewPager vp_banner;
	private GridView gv_choice;

	public HomePager(Context context) {
		super(context);
		// initData reads vp_banner and gv_choice, so they must be set before it is called here.
		initData();
	}

	@Override
	public View initView() {
		View view = View.inflate(context, R.layout.pager_home, null);
		vp_banner = (LoopViewPager) view.findViewById(R.id.vp_banner);
		gv_choice = (GridView) view.findViewById(R.id.gv_choice);
		View.OnClickListener entries = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One Intent is built per tap and given its class by the switch below; every id in
				// the array further down has a case, so a class is always set before
				// startActivity.
				Intent intent = new Intent();
				switch (v.getId()) {
				case R.id.tv_market:
					intent.setClass(context, CommDetailActivity.class);
					break;
				case R.id.tv_mall:
					intent.setClass(context, GoodsItemActivity.class).putExtra("title", "商城").putExtra("type", 1);
					break;
				case R.id.tv_sale:
					intent.setClass(context, SaleActivity.class);
					break;
				case R.id.tv_integral:
					intent.setClass(context, IntegralMallActivity.class);
					break;
				case R.id.tv_search:
					intent.setClass(context, SearchActivity.class);
					break;
				case R.id.tv_scan:
					intent.setClass(context, CaptureActivity.class);
					break;
				case R.id.tv_cookbook:
					intent.setClass(context, CookBookAct.class);
					break;
				}
				context.startActivity(intent);
			}
		};
		// These ids must match the switch cases above: an id added here alone would start an
		// Intent with no class.
		for (int id : new int[] {R.id.tv_market, R.id.tv_mall, R.id.tv_sale, R.id.tv_integral, R.id.tv_cookbook, R.id.tv_search, R.id.tv_scan}) {
			view.findViewById(id).setOnClickListener(entries);
		}
		return view;
	}

	@Override
	public void initData() {
		NetUtils.getIndexData("1", new NetUtils.OnNetWorkCallBack<IndexBean>() {
			@Override
			public void onReturn(IndexBean info) {
				if (!TextUtils.isEmpty(info.error)) {
					ToastUtils.show(context, info.error);
					return;
				}
				// banners is kept final so the click handler can reach each banner's url; imgs is
				// built in the same order, so position n in the pager is banners.get(n).
				final List<Banner> banners = info.banner;
				List<String> imgs = new ArrayList<String>();
				for (Banner banner : banners) {
					imgs.add(banner.img);
				}
				// A banner with a url opens it.
				vp_banner.setAdapter(new ImagePagerActivity.UrlAdapter(context, imgs) {
					@Override
					public void onClick(int position) {
						if (!TextUtils.isEmpty(banners.get(position).url)) {
							context.startActivity(new Intent(context, WebActivity.class).putExtra("url", banners.get(position).url));
						}
					}
				});
				// Automatic paging is switched on only after the adapter is in place.
				vp_banner.setAuto(true);
				// The choice grid takes its products straight from the reply, along with a
				// ShapeLoadingDialog made for this context.
				gv_choice.setAdapter(new GvMainAdapter(context, info.choice, new ShapeLoadingDialog(context)));
			}

			@Override
			public void onFailure(HttpException e, String mes) {
				ToastUtils.show(context, "连接服务器失败");
			}
		});
	}
}
