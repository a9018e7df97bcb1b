/*
 * Shows one product that can be redeemed for points. init reads the product id and a cached list
 * entry from the launching intent, sets up the auto-cycling image pager and opens the detail tab,
 * then posts the product id and user id to the server. The reply fills the name, title and price
 * views, gives the image URLs to MyPageAdapter and to the indicator dots built by initPoint,
 * stores productDetail, and passes the raw prod.table object plus the description and image lists
 * to the detail fragment. The three tabs share one frame: setTabSelection hides every fragment
 * already created and shows or lazily adds the chosen one in a single transaction. The redeem
 * button forwards the cached entry, not the fetched detail, to the order screen.
 */
package com.dalnotra.vegetables.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetables.ImageLoaderCfg;
import com.dalnotra.vegetables.MyApplication;
import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.bean.IntegralListBean;
import com.dalnotra.vegetables.bean.ProductDetailBean;
import com.dalnotra.vegetables.fragment.DeliveryFragment;
import com.dalnotra.vegetables.fragment.GoodsComentFragment;
import com.dalnotra.vegetables.fragment.GoodsDetailFragment;
import com.dalnotra.vegetables.utils.LogUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetables.utils.VegetableUtils;
import com.dalnotra.vegetables.view.LoopViewPager;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import progressLayoutLibrary.androidprogresslayout.ProgressLayout;

/**
 * 积分兑换商品的详情
 *
 */
public class IntegralDetailActivity extends BaseActivity{
	
	@ViewInject(R.id.progress_layout)
	private ProgressLayout progress_layout;
	@ViewInject(R.id.vpMain)
	private LoopViewPager vpMain;
	@ViewInject(R.id.ll_point)
	private LinearLayout ll_point;
	
	@ViewInject(R.id.tv_collect)
	private TextView tv_collect;
	@ViewInject(R.id.one_share)
	private ImageView one_share;
	@ViewInject(R.id.rlCollect)
	private RelativeLayout rlCollect;
	
	@ViewInject(R.id.tv_activity_title)
	private TextView tv_activity_title;
	@ViewInject(R.id.tv_avtivity_desc)
	private TextView tv_avtivity_desc;
	@ViewInject(R.id.tv_join_car)
	private TextView tv_join_car;
	
	/**
	 * Parsed server reply; assigned in onSuccess.
	 */
	private ProductDetailBean info;
	/**
	 * Null until the detail request succeeds; while it is null the comment tab (index 1) adds
	 * nothing, because GoodsComentFragment is built from its id.
	 */
	private ProductDetailBean.Detail productDetail;
	
	@ViewInject(R.id.iv_store_img)
	private ImageView iv_store_img;//店铺的图片
	@ViewInject(R.id.tv_product_name)
	private TextView tv_product_name;//产品名称
	@ViewInject(R.id.tv_price)
	private TextView tv_price;//产品的销售价格
	@ViewInject(R.id.tv_old_price)
	private TextView tv_old_price;//产品的原价
	@ViewInject(R.id.tv_xiaoliang)
	private TextView tv_xiaoliang;//销量
	
	
	@ViewInject(R.id.tv_store_title)
	private TextView tv_store_title;
	@ViewInject(R.id.tv_store_status)
	private TextView tv_store_status;//店铺的状态
	@ViewInject(R.id.tv_store_desc)
	private TextView tv_store_desc;//店铺描述
	@ViewInject(R.id.tv_store_score)
	private TextView tv_store_score;//店铺评分
	@ViewInject(R.id.tv_express)
	private TextView tv_express;//快递
	@ViewInject(R.id.tv_loc)
	private TextView tv_loc;//距离
	
	
	@ViewInject(R.id.sv)
	private ScrollView sv;
	FragmentManager manager;
	@ViewInject(R.id.tvDetail)
	private TextView tvDetail;
	
	
	@ViewInject(R.id.tvComment)
	private TextView tvComment;
	@ViewInject(R.id.tvDis)
	private TextView tvDis;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	/**
	 * Tab fragments are created on first selection and then kept, so later switches only hide and
	 * show them.
	 */
	Fragment gdFragment;
	Fragment commFragment;
	Fragment disFragment;
	@ViewInject(R.id.tvAdd)
	private TextView tvAdd;
	public String productId;
	/**
	 * Indicator dots, one per image and in the same order as imgs; onPageSelected indexes into
	 * this list by pager position.
	 */
	private List<View> views = new ArrayList<View>();
	/**
	 * A single LayoutParams object is shared by every dot; the 15 x 15 size passed to the
	 * constructor is in pixels.
	 */
	private LinearLayout.LayoutParams paramsL = new LinearLayout.LayoutParams(15, 15);
	private List<String> imgs;
	
	/**
	 * List entry passed in by the launching screen under "info"; the redeem button forwards it to
	 * IntegralSureOrderActivity.
	 */
	private IntegralListBean.IntegralBean cacheInfo;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_integral_detail);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		// productId is sent in the request body; the "info" extra is kept for the redeem button.
		productId = getIntent().getStringExtra("productId");
		cacheInfo = (IntegralListBean.IntegralBean) getIntent().getExtras().getSerializable("info");
		
		manager = getSupportFragmentManager();
		
		//初始通知轮播器
		vpMain.setAuto(true);//自动轮播
		vpMain.setCyclesTime(5000);//轮播周期
		vpMain.setCurrentItem(0);
		
		//广告条变换事件
		vpMain.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Dots exist only after the detail reply, so a page change reported before then is
				// ignored.
				if(views.size()==0||views.get(position) == null){
					return;
				}
				
				// Exactly one dot gets the focus drawable. For example, with 3 images and position
				// 1, dot 1 is focused and dots 0 and 2 get point_normal.
				for(int i=0;i<views.size();i++){
					if (i == position) {
						views.get(i).setBackgroundResource(R.drawable.point_focus);
					} else {
						views.get(i).setBackgroundResource(R.drawable.point_normal);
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
		
		//默认显示详情tab
		setTabSelection(0);
		
		
		//滚动到顶部
		sv.post(new Runnable() {
			
			@Override
			public void run() {
				// Posted rather than called directly, so the scroll runs after the pending layout
				// pass.
				sv.scrollTo(0,0);
			}
		});
		
		// Called last, so gdFragment has already been assigned by setTabSelection(0) when the
		// reply arrives.
		getProductDetail();
	}
	
	/**
	 * 获取产品的详情
	 */
	private void getProductDetail(){
		// Shows the spinner; the failure callback replaces it with an error text, and onSuccess
		// replaces it with the content.
		progress_layout.showProgress();
		//未登录时为-1
		String uid ="-1";
		// Guests send uid "-1".
		if(GlobalParam.isLogin(this,false)){
			uid = GlobalParam.getUserId(this);
		}
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", productId);
		params.addBodyParameter("uid", uid);
		
		// Asynchronous POST with id and uid as form fields; the reply string is handled in
		// onSuccess.
		MyApplication.httpUtils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.174:8080/virtual/detail", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				progress_layout.showErrorText("连接服务器失败");
				ToastUtils.show(IntegralDetailActivity.this, "连接服务器失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// The content view is shown before parsing. Any exception in the block below is
				// caught and only printed.
				progress_layout.showContent();
				
				String json = arg0.result;
				LogUtils.e(this.getClass(), json);
				try {
					// fastjson maps the whole reply onto ProductDetailBean. A non-empty error
					// field means the server refused: the error is toasted and the screen closes.
					info = JSON.parseObject(json, new TypeReference<ProductDetailBean>() {});
					if(info != null){
						if(TextUtils.isEmpty(info.error)){
							
							setProductDetail(info.prod);
							// imgs must be set before the adapter and initPoint, because both read
							// it.
							imgs = info.prod.imgs;
							vpMain.setAdapter(new MyPageAdapter());
							initPoint();
							
							productDetail = info.prod;
							
							// The same reply is parsed again with org.json to get prod.table as a
							// raw JSONObject. getJSONObject throws if either key is missing, and
							// that skips the fragment update.
							JSONObject root = new JSONObject(json);
							//更多参数
							JSONObject prod = root.getJSONObject("prod");
							JSONObject table = prod.getJSONObject("table");
							// Hands the detail fragment the table, the description and three image
							// lists.
							if(gdFragment != null){
								((GoodsDetailFragment) gdFragment).setTable(table, null);
								((GoodsDetailFragment) gdFragment).setProductDetail(info.prod.depict);
								((GoodsDetailFragment) gdFragment).setImgs(info.prod.photo,info.prod.pack,info.prod.pile);
							}
							
						}else{
							ToastUtils.show(IntegralDetailActivity.this,info.error);
							finish();
						}
					}else{
						ToastUtils.show(IntegralDetailActivity.this,"服务器错误");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * The name goes to both the product label and the top title. The price gets the points suffix,
	 * and the original price is shown as sent.
	 */
	protected void setProductDetail(ProductDetailBean.Detail info) {
		tv_product_name.setText(info.name);
		tv_title.setText(info.name);
		tv_price.setText(info.price+"积分");//销售价格
		tv_old_price.setText(info.tprice);
		
	}
	/**
	 * One handler serves the three tab labels and the redeem button; any other clicked id falls to
	 * default and does nothing.
	 */
	@OnClick({2131165355, 2131165299, 2131165356, 2131165360, 2131165361, 2131165364, 2131165363, 2131165354,
			2131165366, 2131165295, 2131165358})
	public void toClick(View view){
		switch (view.getId()) {
		
		case R.id.tvDetail:
			
			// Each tab case resets all three labels to the unselected look, highlights its own
			// label, then switches fragments.
			settvAll();
			tvDetail.setBackgroundResource(R.color.main_green);
			tvDetail.setTextColor(getResources().getColor(R.color.white));
			setTabSelection(0);
			
			break;
		case R.id.tvComment:
			
			settvAll();
			tvComment.setBackgroundResource(R.color.main_green);
			tvComment.setTextColor(getResources().getColor(R.color.white));
			setTabSelection(1);
			
			break;
		case R.id.tvDis:
			
			settvAll();
			tvDis.setBackgroundResource(R.color.main_green);
			tvDis.setTextColor(getResources().getColor(R.color.white));
			setTabSelection(2);
			
			break;
		case R.id.tv_join_car:
			
			// When the login check with true returns false, the click goes no further.
			if(!GlobalParam.isLogin(this, true)){
				return;
			}
			
			// Only the cached list entry is forwarded; without it the click does nothing.
			if(cacheInfo != null){
				Intent intent = new Intent(this,IntegralSureOrderActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", cacheInfo);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			
			break;
			
		default:
			break;
		}
	} 
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		vpMain = null;
		
		gdFragment = null;
		disFragment = null;
		commFragment = null;
	}
	/**
	 * Unselected look for every tab label: white background and main_green text.
	 */
	private void settvAll() {
		tvDetail.setBackgroundResource(R.color.white);
		tvDetail.setTextColor(getResources().getColor(R.color.main_green));
		tvComment.setBackgroundResource(R.color.white);
		tvComment.setTextColor(getResources().getColor(R.color.main_green));
		tvDis.setBackgroundResource(R.color.white);
		tvDis.setTextColor(getResources().getColor(R.color.main_green));
		
	}
	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * @param index
	 * 每个tab页对应的下标。0表示详情，1表示评论，2表示配送。
	 */
	private void setTabSelection(int index) {
		// 开启一个Fragment事务
		FragmentTransaction transaction = manager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragment(transaction);
		// Any index other than 0, 1 or 2 commits a transaction that only hides the existing
		// fragments.
		switch (index) {
		case 0:
			// 如果Fragment为空，则创建一个并添加到界面上
			if (gdFragment == null) {
				gdFragment = new GoodsDetailFragment();
				transaction.add(R.id.frame, gdFragment);
			} else {
				// 如果Fragment不为空，则直接将它显示出来
				transaction.show(gdFragment);
			}
			break;
		// Before productDetail arrives, this case adds nothing, so the frame is left empty after
		// hideFragment even though toClick has highlighted the label.
		case 1:
			// 商品详情加载完成后才能显示评论
			if (productDetail != null) {
				if (commFragment == null) {
					// 商品的id
					commFragment = new GoodsComentFragment(productDetail.id);

					transaction.add(R.id.frame, commFragment);
				} else {
					transaction.show(commFragment);
				}
			}

			break;
		case 2:
			if (disFragment == null) {
				
				disFragment = new DeliveryFragment();
				transaction.add(R.id.frame, disFragment);
			} else {
				transaction.show(disFragment);
			}
			break;
		
		default:
			break;
		}
		// A single commit applies the hides and the add or show together.
		transaction.commit();
	}
	
	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 * 用于对Fragment执行操作的事务
	 */
	private void hideFragment(FragmentTransaction transaction) {
		// Only fragments that were created are hidden; a null field means that fragment was never
		// added.
		if (gdFragment != null) {
			transaction.hide(gdFragment);
		}
		if (commFragment != null) {
			transaction.hide(commFragment);
		}
		if (disFragment != null) {
			transaction.hide(disFragment);
		}
	}
	
	
	/**
	 * Adds one dot per image to ll_point and to views, and focuses the first one. It runs after
	 * each successful detail reply.
	 */
	private void initPoint() {
		for (int i = 0; i < imgs.size(); i++) {
			View view = new View(this);
			// Left margin of 5 dp converted to pixels; it is set on the shared params on each
			// pass, always to the same value.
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
	
	/**
	 * Pages come straight from imgs. Each page inflates home_vp_item and loads its image URL
	 * through ImageLoader with header_options.
	 */
	private class MyPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Zero pages until the detail reply has set imgs.
			return imgs == null ? 0 : imgs.size();
		}

		/**
		 * Removes the page view that instantiateItem returned as its key.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = View.inflate(IntegralDetailActivity.this, R.layout.home_vp_item, null);
			ImageView iv_iamge = (ImageView) view.findViewById(R.id.iv_image);
			ImageLoader.getInstance().displayImage(imgs.get(position), iv_iamge, ImageLoaderCfg.header_options);
			((ViewPager) container).addView(view);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			return view;
		}


		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page view is its own key, since instantiateItem returns the view it added.
			return arg0 == arg1;
		}
	}

}
