/*
 * Lets a user rate and review an order: the screen shows the order passed in the starting Intent,
 * lets the user add pictures from the camera or a content picker, and posts the rating, text and
 * picture names to the server. Each picture is uploaded as soon as it is picked. onActivityResult
 * hands its file path to uploadPic, whose success appends the returned url to imgs and name to
 * names in step. commitComment sends names as a JSON array, so only pictures uploaded before
 * sending are included. photoSaveName links a camera request to its result and is kept in the
 * instance state.
 */
package com.dalnotra.vegetables.activity.myself;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.adapter.GvUrlAdapter;
import com.dalnotra.vegetables.adapter.OrderProductAdapter;
import com.dalnotra.vegetables.bean.BaseOrder;
import com.dalnotra.vegetables.bean.PicBean;
import com.dalnotra.vegetables.entity.OrderInfo;
import com.dalnotra.vegetables.utils.BitmapUtils;
import com.dalnotra.vegetables.utils.LogUtils;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetables.view.NoScrollListView;
import com.dalnotra.vegetables.widget.MySelfSheetDialog;
import com.dalnotra.vegetables.widget.ShareDialog;
import com.dalnotra.vegetables.widget.ToastCommom;
import com.dalnotra.vegetabless.R;
import com.leaf.library.widget.MyGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OrderComment extends BaseActivity{
	/**
	 * Name of the file the camera writes into photoSavePath; set just before the camera starts and
	 * read back when it returns.
	 */
	protected String photoSaveName;
	private String photoSavePath =Environment
			.getExternalStorageDirectory() + "/zhongchu";
	/**
	 * Request codes telling onActivityResult whether a result came from the content picker (0) or
	 * the camera (1).
	 */
	public static final int PHOTOZOOM = 0;
	public static final int PHOTOTAKE = 1;
	@ViewInject(R.id.list_view)
	private NoScrollListView list_view;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	@ViewInject(R.id.tv_finish_time)
	private TextView tv_finish_time;
	@ViewInject(R.id.tv_total)
	private TextView tv_total;
	@ViewInject(R.id.rb_star)
	private RatingBar rb_star;
	@ViewInject(R.id.et_ordercomment)
	private EditText et_ordercomment;
	@ViewInject(R.id.gvph_ordercomment)
	private MyGridView gvph_ordercomment;
	/**
	 * Read from the "pos" extra, -1 when absent; nothing else in this class reads it.
	 */
	private int pos;
	private BaseOrder order;
	/**
	 * Parallel lists filled by uploadPic: entry i of imgs is the url shown in the grid, entry i of
	 * names is the name sent with the comment. Both stay null until the first successful upload.
	 */
	public List<String> imgs;
	public List<String> names;
	private ShareDialog dialog;
	@Override
	public void setLayout() {
		setContentView(R.layout.ordercomment_layout);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		pos = getIntent().getIntExtra("pos", -1);
		setTopTitle("订单评价");
		setRightTop2(R.drawable.zccp_03, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				share();
			}
		});
		// Any failure here, such as a missing "order" extra, leaves order null; the toast is the
		// only sign, and commitComment then does nothing.
		try{
			 order=(BaseOrder) getIntent().getExtras().getSerializable("order");
			 list_view.setAdapter(new OrderProductAdapter(this,order.prod));
			 tv_time.setText(order.time);
			 tv_total.setText(order.total+"元");
			 // Both time views show order.time.
			 tv_finish_time.setText(order.time);
		}catch(Exception e){
			ToastCommom.createToastConfig().ToastShow(this, "加载订单失败");
		}
		// The camera's file name outlives a recreation of this screen while the camera is open.
		if (savedInstanceState != null) {
			photoSaveName = savedInstanceState.getString("photoSaveName");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoSaveName", photoSaveName);
	}

	@OnClick({R.id.ivPhoto,R.id.tvSucess})
	public void toClick(View v){
		switch(v.getId()){
		case R.id.ivPhoto:
			new MySelfSheetDialog(this)
			.builder()
			.addSheetItem("拍照", MySelfSheetDialog.SheetItemColor.Black,
							new MySelfSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									// Creates the folder on first use so the camera has somewhere
									// to write.
									File savePath = new File(photoSavePath);
									if (!savePath.exists()) {
										savePath.mkdirs();
									}
									// Millisecond clock value as the name, e.g. a clock of 1234
									// gives 1234.png.
									photoSaveName = String
											.valueOf(System
													.currentTimeMillis())
											+ ".png";
									Intent openCameraIntent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									// EXTRA_OUTPUT asks the camera to write the full picture to
									// this file, which is why the PHOTOTAKE result ignores its
									// Intent.
									Uri imageUri = Uri.fromFile(new File(
											photoSavePath, photoSaveName));
									openCameraIntent.putExtra(
											"orientation", 0);
									openCameraIntent.putExtra(
											MediaStore.EXTRA_OUTPUT, imageUri);
									startActivityForResult(openCameraIntent,
											PHOTOTAKE);
								}
							})
			.addSheetItem("从相册选取", MySelfSheetDialog.SheetItemColor.Black,
							new MySelfSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									Intent openAlbumIntent = new Intent(
											Intent.ACTION_GET_CONTENT);
									openAlbumIntent.setType("image/*");
									startActivityForResult(openAlbumIntent,
											PHOTOZOOM);
								}
							}).show();
			break;
			case R.id.tvSucess:
				commitComment();
				break;
		}
	}

	private void commitComment() {
		if(order==null)
			return;
		String userid=GlobalParam.getUserId(OrderComment.this);
		float star=rb_star.getRating();
		String content=et_ordercomment.getText().toString().trim();
		// Whitespace-only text trims to empty and is rejected before any loading dialog or network
		// call.
		if(TextUtils.isEmpty(content)){
			ToastCommom.createToastConfig().ToastShow(this, "请输入评价内容");
			return;
		}
		loadingDialog.show();
		// The float rating becomes text by concatenation, so 4 stars is sent as "4.0"; names goes
		// as a JSON array, e.g. ["a.png","b.png"].
		NetUtils.productComment(userid, order.id+"", star+"", JSON.toJSONString(names), content, new NetUtils.OnNetWorkCallBack<OrderInfo>(){
			@Override
			public void onReturn(OrderInfo info) {
				loadingDialog.dismiss();
				// An empty error field means success: opens MyOrderActivity with type 1 and closes
				// this screen.
				if(TextUtils.isEmpty(info.error)){
					ToastCommom.createToastConfig().ToastShow(getApplicationContext(), "点评成功！");
					Intent intent=new Intent(OrderComment.this,MyOrderActivity.class);
					intent.putExtra("type", 1);
					startActivity(intent);
					finish();
				}else{
					ToastCommom.createToastConfig().ToastShow(getApplicationContext(), info.error);
				}
			}
			@Override
			public void onFailure(HttpException exception, String msg) {
				loadingDialog.dismiss();
				ToastCommom.createToastConfig().ToastShow(getApplicationContext(), "连接服务器失败");
			}
		});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and captures upload nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case PHOTOZOOM: 
			if (data != null) {
				// The picker returns a content Uri; BitmapUtils turns it into a file path for the
				// upload.
				String path=BitmapUtils.getInstance().getPath(this, data.getData());
				uploadPic(path);
			}
			break;

		case PHOTOTAKE: 
			// Rebuilds the path from the saved name, since the camera wrote the picture there.
			String path=photoSavePath + "/" + photoSaveName;
			uploadPic(path);
			break;
		}
	}
	public void uploadPic(String path) {
		LogUtils.e(getClass(),path);
		// The shared loading dialog gets upload text and is dismissed on both success and failure.
		loadingDialog.setLoadingText("上传图片中...");
		loadingDialog.show();
		NetUtils.uploadPic(new File(path), new NetUtils.OnNetWorkCallBack<PicBean>() {

			@Override
			public void onReturn(PicBean info) {
				loadingDialog.dismiss();
				if(TextUtils.isEmpty(info.error)){
					// Lists are created lazily so imgs and names grow together; on an error
					// neither changes.
					if(imgs==null)
						imgs=new ArrayList<String>();
					if(names==null)
						names=new ArrayList<String>();
					imgs.add(info.url);
					names.add(info.name);
					// A new adapter over the whole imgs list redraws every picture after each
					// upload.
					gvph_ordercomment.setAdapter(new GvUrlAdapter(OrderComment.this,imgs));
				}else
					ToastUtils.show(OrderComment.this, info.error);
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				loadingDialog.dismiss();
				ToastUtils.show(OrderComment.this, "上传图片失败");
			}
		});
	}
	private void share() {
		// Every share target leads to GoShare, so the choice made only closes the dialog and opens
		// ShareFriendActivity.
		dialog = new ShareDialog(this, R.style.ActionSheetDialogStyle);
		dialog.show();
		dialog.setShareOnclickListener(new ShareDialog.ShareDialogOnclickListener() {

			@Override
			public void momentsOnclick() {
				GoShare();
			}

			@Override
			public void WechatOnclick() {
				GoShare();
			}

			@Override
			public void TencentOnclick() {
				GoShare();
			}

			@Override
			public void SinaOnclick() {
				GoShare();
			}

			@Override
			public void QZoneOnclick() {
				GoShare();
			}

			@Override
			public void QQOnclick() {
				GoShare();
			}
		});
	}
	private void GoShare() {
		// Starts ShareFriendActivity with no extras, then closes the dialog that share() created.
		Intent share=new Intent(this,ShareFriendActivity.class);
		
		startActivity(share);
		dialog.dismiss();
	}
}
