/*
 * Shows the market nearest to a position as a header of details above a paged list of user
 * comments, which pulls down to reload and up to load more. The position starts as the device's
 * last known location or as the coordinates of a market chosen in SearchPlotActivity.
 * getNearbyData asks for page page+1 at lat and lng. On the first page its reply fills plotData
 * and the header; on every page it appends comments to commentData, and setOrNotifyAdapter keeps
 * the header attached. Review and search screens return under request codes 113 and 121, and a
 * result code of 111 reloads or replaces the data.
 */
package com.dalnotra.vegetables.activity.community;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetables.ImageLoaderCfg;
import com.dalnotra.vegetables.MyApplication;
import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.activity.photo.ImagePagerActivity;
import com.dalnotra.vegetables.adapter.ProductCommentAdapter;
import com.dalnotra.vegetables.bean.Comment;
import com.dalnotra.vegetables.bean.PlotCookBean;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshBase;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshListView;
import com.dalnotra.vegetables.widget.ShareDialog;
import com.dalnotra.vegetables.widget.ToastCommom;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommDetailActivity extends BaseActivity {
	@ViewInject(R.id.search_plot)
	private TextView search_plot;
	@ViewInject(R.id.lvComm)
	private PullToRefreshListView lvComm;
	private View headerView;
	TextView tv_nearby_name;
	TextView tv_favorite;
	TextView tv_status;
	TextView tv_star_level;
	TextView tv_environment;
	TextView tv_sanitation;
	TextView tv_service;
	TextView tv_address;
	TextView tv_time;
	TextView tv_cook_desc;
	TextView tv_comment;
	ImageView iv_image;
	RelativeLayout rlIntro;
	ProductCommentAdapter adapter;
	/**
	 * Last market from a reply or a search choice; it is null until one arrives, and the click
	 * handlers that need it check for that.
	 */
	private PlotCookBean plotData;
	/**
	 * Coordinates kept as text for the request; set by readLocation or by a search result.
	 */
	public String lat;
	public String lng;
	private List<Comment> commentData = new ArrayList<Comment>();
	/**
	 * Number of comment pages appended so far; a request asks for page + 1, and 0 also means the
	 * next reply refills the header.
	 */
	private int page = 0;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_comm_detail);
	}

	@Override
	public void init(Bundle savedInstanceState) {

		// Inflated without a parent because it is attached as a list header, not placed in the
		// layout.
		headerView = View.inflate(this, R.layout.activity_plot_header, null);
		tv_nearby_name = (TextView) headerView
				.findViewById(R.id.tv_nearby_name);
		tv_favorite = (TextView) headerView.findViewById(R.id.tv_favorite);
		tv_status = (TextView) headerView.findViewById(R.id.tv_status);
		tv_star_level = (TextView) headerView.findViewById(R.id.tv_star_level);
		tv_environment = (TextView) headerView
				.findViewById(R.id.tv_environment);
		tv_sanitation = (TextView) headerView.findViewById(R.id.tv_sanitation);
		tv_service = (TextView) headerView.findViewById(R.id.tv_service);
		tv_address = (TextView) headerView.findViewById(R.id.tv_address);
		tv_time = (TextView) headerView.findViewById(R.id.tv_time);
		tv_cook_desc = (TextView) headerView.findViewById(R.id.tv_cook_desc);
		tv_comment = (TextView) headerView.findViewById(R.id.tv_comment);
		iv_image = (ImageView) headerView.findViewById(R.id.iv_image);
		rlIntro = (RelativeLayout) headerView.findViewById(R.id.rlIntro);
		// The header is not part of the content view, so its clicks (rlIntro, llPhoto) are bound here.
		ViewUtils.inject(this, headerView);
		// Without the permission, the values already in MyApplication are used, and a later grant
		// triggers a reload in onRequestPermissionsResult.
		if (!readLocation()) {
			requestPermissions(new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, 0);
		}
		lvComm.setPullRefreshEnabled(true);
		lvComm.setPullLoadEnabled(true);
		rlIntro.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (plotData != null) {
					intent = new Intent(CommDetailActivity.this,
							CommIntroActivity.class);
					intent.putExtra("detail", plotData.about);
					startActivity(intent);
				}
			}
		});
		lvComm.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A pull down restarts from page 0: the header is detached, and the cleared list
				// makes the next reply the whole first page.
				lvComm.getRefreshableView().removeHeaderView(headerView);
				page = 0;
				if (commentData != null)
					commentData.clear();

				getNearbyData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A pull up leaves page as it is, so the request is for the page after the last
				// one appended.
				getNearbyData();
			}
		});

	}

	/**
	 * Takes the device's last known position, when the app may read it, as the place whose nearest
	 * market is shown; a market picked from search replaces lat and lng with its own coordinates.
	 * Gives whether the app may read it.
	 */
	private boolean readLocation() {
		boolean allowed = checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
		if (allowed) {
			Location here = ((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (here != null) {
				MyApplication.latitude = here.getLatitude();
				MyApplication.longitude = here.getLongitude();
			}
		}
		lat = MyApplication.latitude + "";
		lng = MyApplication.longitude + "";
		return allowed;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Once the location is granted, the market nearest the device is loaded again, as a pull down does.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			readLocation();
			lvComm.firstRefresh();
		}
	}

	/**
	 * Fills the header from a market. Only the first image is shown, and the favourites count, the
	 * scores and the comment total get their text suffixes.
	 */
	protected void setNearbyData(PlotCookBean info) {
		tv_nearby_name.setText(info.name);
		if (!info.imgs.isEmpty()) {
			ImageLoader.getInstance().displayImage(info.imgs.get(0), iv_image,
					ImageLoaderCfg.fade_options);
		}
		tv_favorite.setText(info.collect + "人已收藏");
		tv_star_level.setText(info.star + "");
		tv_environment.setText(info.milieu + "分");
		tv_sanitation.setText(info.health + "分");
		tv_service.setText(info.server + "分");
		tv_address.setText(info.address);
		tv_time.setText(info.hours);
		tv_cook_desc.setText(info.about);
		tv_comment.setText("用户点评(" + info.count + ")");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		lvComm = null;
	}

	private void getNearbyData() {
		// The page is sent one-based: with page 0 the server is asked for "1", and after two
		// appended pages for "3".
		NetUtils.getNearbyData(lng, lat, page + 1 + "",
				new NetUtils.OnNetWorkCallBack<PlotCookBean>() {

					@Override
					public void onReturn(PlotCookBean info) {
						// A reply that arrives after the screen closed (lvComm is then null) is dropped.
						if (lvComm == null)
							return;
						// Both indicators are stopped because this one callback serves pull down
						// and pull up alike.
						lvComm.onPullDownRefreshComplete();
						lvComm.onPullUpRefreshComplete();
						try {
							// The header and plotData come only from first-page replies, so later
							// pages cannot change the market shown.
							if (page == 0) {
								plotData = info;
								setNearbyData(info);
							}
							if (info.comment == null) {
								info.comment = new ArrayList<Comment>();
							}
							// There are three outcomes. An empty first page shows the header over
							// an empty list, and an empty later page only shows a toast saying
							// there is no more. Otherwise the comments are appended and page
							// advances, so an empty reply never moves page on.
							if (info.comment.isEmpty() && page == 0) {
								if (commentData != null) {
									commentData.clear();
								}
								setOrNotifyAdapter();
							} else if (info.comment.isEmpty()) {
								ToastUtils.show(CommDetailActivity.this,
										"没有更多数据了");
							} else {
								if (commentData == null) {
									commentData = new ArrayList<Comment>();
								}
								commentData.addAll(info.comment);
								page++;
								setOrNotifyAdapter();
							}
						} catch (Exception e) {
							// Any exception while applying the reply, such as one from a null
							// reply, is only printed; the refresh indicators were already stopped
							// above.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (lvComm == null)
							return;
						lvComm.onPullDownRefreshComplete();
						lvComm.onPullUpRefreshComplete();
						ToastUtils.show(CommDetailActivity.this, "连接服务器失败");
					}
				});
	}

	/**
	 * 设置或通知更新评论列表
	 */
	protected void setOrNotifyAdapter() {
		try {
			// 先移除再添加，避免头部重复
			lvComm.getRefreshableView().removeHeaderView(headerView);
			lvComm.getRefreshableView().addHeaderView(headerView);
			// The first call creates the adapter over commentData and sets it; later calls reuse
			// it and only notify.
			if (adapter == null) {
				adapter = new ProductCommentAdapter(this, commentData);
				lvComm.getRefreshableView().setAdapter(adapter);
			} else {
				int headerViewsCount = lvComm.getRefreshableView()
						.getHeaderViewsCount();
				if (headerViewsCount <= 0) {
					lvComm.getRefreshableView().addHeaderView(headerView);
				}
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Kept in a field so that the dialog's own button listener can dismiss it.
	 */
	private AlertDialog alertDialog;

	@OnClick({ R.id.one_share, R.id.tvComment, R.id.llPhoto, R.id.rlIntro,
			R.id.tvStartShop, R.id.search_plot })
	public void toClick(View v) {
		switch (v.getId()) {
		case R.id.one_share:
			ShareDialog dialog = new ShareDialog(CommDetailActivity.this,
					R.style.ActionSheetDialogStyle);
			dialog.show();
			break;
		case R.id.tvComment:
			// isLogin starts the login screen when no user is stored; the review screen opens only
			// for a logged-in user with a loaded market, under request code 113.
			if (GlobalParam.isLogin(CommDetailActivity.this) && plotData != null) {
				Intent intent = new Intent(CommDetailActivity.this,
						ReviewActivity.class);
				intent.putExtra("id", plotData.id);
				startActivityForResult(intent, 113);
			}
			break;
		case R.id.rlIntro:
			if (null != plotData) {
				Intent intent = new Intent(CommDetailActivity.this,
						CommIntroActivity.class);
				intent.putExtra("detail", plotData.about);
				startActivity(intent);
			}
			break;
		case R.id.llPhoto:
			// The cast needs imgs to be an ArrayList at run time, since putStringArrayListExtra
			// accepts only that type.
			if (null != plotData && !plotData.imgs.isEmpty()) {
				Intent intent = new Intent(CommDetailActivity.this,
						ImagePagerActivity.class);
				intent.putExtra("image_index", 1);
				intent.putExtra("image_index", 1);
				intent.putStringArrayListExtra(
						"image_urls",
						(ArrayList<String>) plotData.imgs);
				startActivity(intent);
			}
			break;
		case R.id.tvStartShop:
			// Before the first reply there is no market to open, so a loading toast is shown
			// instead.
			if (plotData == null) {
				ToastCommom.createToastConfig().ToastShow(
						CommDetailActivity.this, "加载菜场数据中...");
				return;
			}
			// A flag of "0" gets an informational dialog with no title; any other flag opens
			// StartShopActivity with the market id as mid.
			if (plotData.flag.equals("0")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("本市场尚未开通，全国加盟热线：400-000-0000微信关注：示例网");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								alertDialog.dismiss();
							}
						});

				alertDialog = builder.create();
				alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				alertDialog.show();
			} else {
				Intent intent = new Intent(CommDetailActivity.this,
						StartShopActivity.class);
				intent.putExtra("mid", plotData.id);
				startActivity(intent);
			}
			break;
		case R.id.search_plot:
			Intent intent = new Intent(this, SearchPlotActivity.class);
			startActivityForResult(intent, 121);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 评论
		if (requestCode == 113 && resultCode == 111) {
			lvComm.getRefreshableView().removeHeaderView(headerView);
			page = 0;
			if (commentData != null)
				commentData.clear();
			getNearbyData();
		} else if (requestCode == 121 && resultCode == 111) {
			// A chosen market arrives whole in the serialized "info" extra, so no request is made;
			// its coordinates replace lat and lng, and its comments replace the list.
			Bundle bundle = data.getExtras();
			this.plotData = (PlotCookBean) bundle.getSerializable("info");
			lat = plotData.latitude;
			lng = plotData.longitude;
			// Reset so that the next pull up asks for page 1 at the chosen market's coordinates.
			page = 0;
			setNearbyData(plotData);
			if (commentData == null) {
				commentData = new ArrayList<Comment>();
			} else {
				commentData.clear();
			}
			commentData.addAll(plotData.comment);
			setOrNotifyAdapter();
		}
	}
}
