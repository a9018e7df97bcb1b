/*
 * Shows one recipe, fetched by the "id" extra. init sets the title from the "name" extra, makes
 * the image pager cycle on its own, and attaches a listener that keeps the dot row in step, then
 * sends the detail request. A reply with an empty error fills the pager, the dots, the text fields
 * and the ingredient and step lists. The reply's recipe is kept in data so the click handlers can
 * open the comment screens or the buying screen from it. Coming back from the screen started with
 * request code 113 with result 111 raises the shown comment count by one.
 */
package com.dalnotra.vegetables.activity.cookbook;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetables.ImageLoaderCfg;
import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.adapter.CookBookStepAdapter;
import com.dalnotra.vegetables.adapter.TvAdapter;
import com.dalnotra.vegetables.bean.CookBookDetailBean;
import com.dalnotra.vegetables.bean.FoodBean;
import com.dalnotra.vegetables.bean.ShopCar;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.VegetableUtils;
import com.dalnotra.vegetables.view.LoopViewPager;
import com.dalnotra.vegetables.widget.CircleImageView;
import com.dalnotra.vegetables.widget.ShareDialog;
import com.dalnotra.vegetabless.R;
import com.leaf.library.widget.MyListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CookBookDetailAct extends BaseActivity {

	@ViewInject(R.id.vpMain)
	private LoopViewPager vpMain;
	@ViewInject(R.id.ll_point)
	private LinearLayout ll_point;

	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tvComment)
	TextView tvComment;
	@ViewInject(R.id.tv_publisher)
	TextView tv_publisher;
	@ViewInject(R.id.tv_desc)
	TextView tv_desc;
	@ViewInject(R.id.tv_easy)
	TextView tv_easy;
	@ViewInject(R.id.tv_cook)
	TextView tv_cook;
	@ViewInject(R.id.tv_tool)
	TextView tv_tool;
	@ViewInject(R.id.civ_avatar)
	CircleImageView civ_avatar;
	@ViewInject(R.id.tv_love)
	TextView tv_love;
	@ViewInject(R.id.lvSc)
	private MyListView lvSc;
	@ViewInject(R.id.lv_step)
	MyListView lv_step;

	/**
	 * Image URLs from the reply; null until a good reply arrives. The pager adapter and initPoint
	 * both read this list.
	 */
	private List<String> imgs;
	private String id;

	/**
	 * Recipe from the last reply; null until the request returns, so each click handler that reads
	 * it checks for null first.
	 */
	private CookBookDetailBean.CookBookDetail data;

	/**
	 * 小圆点集合
	 */
	private List<View> views = new ArrayList<View>();

	/**
	 * 小圆点布局参数
	 */
	private LinearLayout.LayoutParams paramsL = new LinearLayout.LayoutParams(
			15, 15);

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_cook_book_detail);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		// The same id is sent with the detail request and passed on to both comment screens.
		id = getIntent().getStringExtra("id");
		String name = getIntent().getStringExtra("name");
		setTopTitle(name);
		vpMain.setAuto(true);
		vpMain.setCyclesTime(5000);
		vpMain.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Until initPoint has run, views is empty and page changes leave the dots alone;
				// with three images, selecting position 2 focuses the third dot and resets the
				// first two.
				if (views.size() == 0 || views.get(position) == null) {
					return;
				}

				for (int i = 0; i < views.size(); i++) {
					if (i == position) {
						views.get(i).setBackgroundResource(
								R.drawable.point_focus);
					} else {
						views.get(i).setBackgroundResource(
								R.drawable.point_normal);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// The request is sent after the listener is attached, so dots made once the reply arrives
		// already follow page changes.
		getCookBookDetail();
	}

	private void getCookBookDetail() {
		// Only a flag goes to the server, not the user id itself: an empty id becomes "-1" and any
		// other id becomes "0".
		String uid = GlobalParam.getUserId(this);
		if (TextUtils.isEmpty(uid)) {
			uid = "-1";
		} else {
			uid = "0";
		}
		NetUtils.getCookBookDetail(uid, id,
				new NetUtils.OnNetWorkCallBack<CookBookDetailBean>() {

					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onReturn(CookBookDetailBean info) {
						data = info.carte;
						// Only an empty error string fills the screen; with any error set, the
						// pager, dots and fields stay as the layout left them.
						if (TextUtils.isEmpty(info.error)) {
							imgs = info.carte.imgs;
							// The adapter must be set before setCurrentItem(0), and initPoint then
							// makes one dot per image to match the pages.
							vpMain.setAdapter(new MyPageAdapter());
							vpMain.setCurrentItem(0);
							initPoint();
							setCookBookData(info.carte);
						}
					}
				});

	}

	protected void setCookBookData(CookBookDetailBean.CookBookDetail carte) {
		tv_name.setText("菜名:" + carte.name);
		tv_love.setText(carte.love + "人喜欢");
		tvComment.setText(carte.talk + "人评论");
		tv_publisher.setText("发布人:" + carte.user);
		tv_desc.setText("" + carte.depict);
		tv_easy.setText(carte.degree);
		tv_cook.setText(carte.cuisine);
		tv_tool.setText(carte.tool);
		// With no avatar URL, the avatar view keeps whatever image its layout gives it.
		if (!TextUtils.isEmpty(carte.head)) {
			ImageLoader.getInstance().displayImage(carte.head, civ_avatar,
					ImageLoaderCfg.options);
		}
		lvSc.setAdapter(new TvAdapter(this, carte.food));
		lv_step.setAdapter(new CookBookStepAdapter(this, carte.step));
	}

	@OnClick({ R.id.tvComment, R.id.tvBuyFood, R.id.tvSeasoning,
			R.id.tvComm, R.id.one_share })
	public void toClick(View v) {
		switch (v.getId()) {
		case R.id.tvComment:
			intent = new Intent(this, CommentActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			break;
		// This handler needs the loaded recipe, sends it as "info", and uses request code 113,
		// which onActivityResult checks.
		case R.id.tvComm:
			if (data != null) {
				intent = new Intent(this, CommActivity.class);
				intent.putExtra("id", id);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", data);
				intent.putExtras(bundle);
				startActivityForResult(intent, 113);
			}
			break;
		// Each ingredient becomes a ShopCar with quantity "1" and the same id, image, name, prices
		// and unit; type 1 marks this list, and the seasoning branch below sends type 2.
		case R.id.tvBuyFood:
			if (data != null && data.food != null) {
				List<ShopCar> shopCars = new ArrayList<ShopCar>();
				for (FoodBean info : data.food) {
					ShopCar shopCar = new ShopCar();
					shopCar.id = info.id;
					shopCar.img = info.img;
					shopCar.name = info.name;
					shopCar.num = "1";
					shopCar.price = info.price;
					shopCar.tprice = info.tprice;
					shopCar.unit = info.unit;
					shopCars.add(shopCar);
				}

				intent = new Intent(this, BuySeasoningActivity.class);
				Bundle bundle = new Bundle();
				intent.putExtra("type", 1);
				// The cast lets the list go in as a Serializable, which ArrayList is.
				bundle.putSerializable("shopCars", (Serializable) shopCars);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.tvSeasoning:
			if (data != null && data.seas != null) {
				List<ShopCar> shopCars = new ArrayList<ShopCar>();
				for (FoodBean info : data.seas) {
					ShopCar shopCar = new ShopCar();
					shopCar.id = info.id;
					shopCar.img = info.img;
					shopCar.name = info.name;
					shopCar.num = "1";
					shopCar.price = info.price;
					shopCar.tprice = info.tprice;
					shopCar.unit = info.unit;
					shopCars.add(shopCar);
				}

				intent = new Intent(this, BuySeasoningActivity.class);
				Bundle bundle = new Bundle();
				intent.putExtra("type", 2);
				bundle.putSerializable("shopCars", (Serializable) shopCars);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.one_share:
			ShareDialog dialog = new ShareDialog(this,
					R.style.ActionSheetDialogStyle);
			dialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The stored talk count is parsed, raised by one, written back and shown, so "7" becomes
		// "8" and the label reads "8人评论". If talk does not parse, the exception is caught and both
		// the field and the label stay unchanged.
		if (requestCode == 113 && resultCode == 111) {
			try {
				int count = Integer.parseInt(this.data.talk);
				count = count + 1;
				this.data.talk = count + "";
				tvComment.setText(count + "人评论");
			} catch (Exception e) {

			}
		}
	}

	/**
	 * One page per image URL; each page is inflated fresh when needed and removed when the pager
	 * drops it, and the inflated view is its own key for isViewFromObject.
	 */
	private class MyPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imgs == null ? 0 : imgs.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = View.inflate(CookBookDetailAct.this,
					R.layout.home_vp_item, null);
			ImageView iv_iamge = (ImageView) view.findViewById(R.id.iv_image);
			// An empty URL leaves that page's image view blank.
			if (!TextUtils.isEmpty(imgs.get(position))) {
				ImageLoader.getInstance().displayImage(imgs.get(position),
						iv_iamge, ImageLoaderCfg.options);
			}
			container.addView(view);

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});

			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

	}

	/**
	 * Adds one 15×15 dot per image to ll_point, each with a 5 dp left margin converted to pixels;
	 * the first dot starts focused to match the page set by setCurrentItem(0).
	 */
	private void initPoint() {
		if (imgs == null || imgs.isEmpty()) {
			return;
		}
		// 加载点
		for (int i = 0; i < imgs.size(); i++) {
			View view = new View(this);
			// All dots share the one paramsL object, so each pass sets the same margins on it
			// again.
			paramsL.setMargins(VegetableUtils.dip2px(this, 5), 0, 0, 0);
			view.setLayoutParams(paramsL);

			if (i == 0) {
				view.setBackgroundResource(R.drawable.point_focus);
			} else {
				view.setBackgroundResource(R.drawable.point_normal);
			}

			views.add(view);
			ll_point.addView(view);
		}
	}
}
