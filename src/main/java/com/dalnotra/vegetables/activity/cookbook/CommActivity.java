/*
 * Comment screen for one recipe: it shows the recipe passed in the "info" extra, and lets the user
 * add photos and send a star rating with some text. A photo comes either from the camera, which
 * writes to a file named in photoSaveName, or from the gallery. Either way it reaches
 * onActivityResult, and uploadPic sends it right away. Each successful upload adds to the parallel
 * imgs and names lists; imgs feeds the photo grid and names is sent with the comment. Submitting
 * goes through uploadScore, which on success returns result code 111 and closes the screen.
 */
package com.dalnotra.vegetables.activity.cookbook;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetables.ImageLoaderCfg;
import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.adapter.GvPhotoAdapter;
import com.dalnotra.vegetables.adapter.GvUrlAdapter;
import com.dalnotra.vegetables.bean.CookBookDetailBean;
import com.dalnotra.vegetables.bean.PicBean;
import com.dalnotra.vegetables.bean.ProductCommentBean;
import com.dalnotra.vegetables.entity.ImageBean;
import com.dalnotra.vegetables.utils.BitmapUtils;
import com.dalnotra.vegetables.utils.LogUtils;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.SharedPreferencesUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetables.widget.MySelfSheetDialog;
import com.dalnotra.vegetables.widget.ShareDialog;
import com.dalnotra.vegetables.widget.ToastCommom;
import com.dalnotra.vegetabless.R;
import com.leaf.library.widget.MyGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommActivity extends BaseActivity {
	/**
	 * Request codes given to startActivityForResult and matched again in onActivityResult to tell
	 * a gallery pick from a camera shot.
	 */
	public static final int PHOTOZOOM = 0; // 相册
	public static final int PHOTOTAKE = 1; // 拍照
	@ViewInject(R.id.gvph_ordercomment)
	private MyGridView gvPhoto;
	private GvPhotoAdapter adapter;
	@ViewInject(R.id.et_ordercomment)
	private EditText et_ordercomment;
	private List<ImageBean> selecteds = new ArrayList<ImageBean>();
	/**
	 * Folder on external storage where the camera is told to write each new photo.
	 */
	private String photoSavePath = Environment.getExternalStorageDirectory() + "/zhongchu";// 存放照片的文件夹
	protected String photoSaveName;// 照片名
	@ViewInject(R.id.rb_star)
	private RatingBar rb_star;
	/**
	 * Read from the "id" extra and passed to commitCookBookComment together with the rating and
	 * text.
	 */
	private String id;
	/**
	 * Both lists are created on the first successful upload and grow together, one entry per
	 * photo; before any upload they stay null.
	 */
	private List<String> imgs;
	private List<String> names;
	@ViewInject(R.id.iv)
	private ImageView iv;
	@ViewInject(R.id.tv_ordername)
	private TextView tv_ordername;
	@ViewInject(R.id.tv_ordercount)
	private TextView tv_ordercount;
	@ViewInject(R.id.tv_upload_time)
	private TextView tv_upload_time;
	@ViewInject(R.id.tv_publisher)
	private TextView tv_publisher;
	@ViewInject(R.id.tv_star)
	private TextView tv_star;
	private CookBookDetailBean.CookBookDetail info;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_comm);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setRightTop2(R.drawable.zccp_03, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareDialog dialog = new ShareDialog(CommActivity.this,R.style.ActionSheetDialogStyle);
				dialog.show();
			}
		});
		id = getIntent().getStringExtra("id");
		
		// Any failure while reading "info" or filling the header views is caught and dropped,
		// leaving the views set so far as they are.
		try {
			info = (CookBookDetailBean.CookBookDetail)getIntent().getExtras().getSerializable("info");
			tv_ordername.setText("菜名:" + info.name);
			String food = "";
			// Names are joined with commas, with none after the last one; foods A, B and C give
			// "A,B,C".
			for(int i = 0;i < info.food.size();i++){
				if(i == info.food.size() - 1){
					food = food + info.food.get(i).name;
				}else{
					food = food + info.food.get(i).name + ",";
				}
			}
			tv_ordercount.setText(food);
			tv_publisher.setText("发布人:" + info.user);
			tv_star.setText(info.star);
			// Only the first image of the recipe is shown.
			if(info.imgs != null && !info.imgs.isEmpty()){
				ImageLoader.getInstance().displayImage(info.imgs.get(0), iv, ImageLoaderCfg.options);
			}
		
		} catch (Exception e) {
		}
		// The camera's file name outlives a recreation of this screen while the camera is open.
		if (savedInstanceState != null) {
			photoSaveName = savedInstanceState.getString("photoSaveName");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the pending camera file name so onActivityResult can still build its path after
		// the screen is recreated.
		outState.putString("photoSaveName", photoSaveName);
	}
	
	@OnClick({R.id.ivPhoto,R.id.tvSucess})
	public void toClick(View v){
		switch (v.getId()) {
		case R.id.ivPhoto:
			new MySelfSheetDialog(this)
			.builder()
			.addSheetItem("拍照", MySelfSheetDialog.SheetItemColor.Black,
					new MySelfSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							File savePath = new File(photoSavePath);
							// 判断是否存在
							if (!savePath.exists()) {
								savePath.mkdirs();
							}
							// 拍照后的临时存放名称 通过时间来命名
							photoSaveName = String.valueOf(System.currentTimeMillis()) + ".png";
							// 启动相机程序
							Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// EXTRA_OUTPUT makes the camera write the full picture to this file,
							// so the PHOTOTAKE result is read from the path rather than from the
							// returned intent.
							Uri imageUri = Uri.fromFile(new File(photoSavePath,
									photoSaveName));
							openCameraIntent.putExtra("orientation", 0);
							openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
									imageUri);
							startActivityForResult(openCameraIntent, PHOTOTAKE);
						}
					}).addSheetItem("从相册选取", MySelfSheetDialog.SheetItemColor.Black,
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
				uploadScore();
				break;
		}
	}
	
	private void uploadScore(){
		final String userId = SharedPreferencesUtils.getString(this,"userId", "");
		// Nothing is sent unless GlobalParam.isLogin returns true.
		if(GlobalParam.isLogin(this,true)){
			float star = rb_star.getRating();
			String revier = et_ordercomment.getText().toString().trim();
			// Text that is empty after trimming only shows a prompt, and no request is made.
			if (TextUtils.isEmpty(revier)) {
				ToastUtils.show(this, "请写点对该菜谱的感受吧");
			} else{
				loadingDialog.show();
				// The rating goes as text, so 3.5 stars becomes "3.5", and the uploaded names go
				// as a JSON array.
				NetUtils.commitCookBookComment(userId, id, star+"",JSON.toJSONString(names), revier, new NetUtils.OnNetWorkCallBack<ProductCommentBean>() {

					@Override
					public void onReturn(ProductCommentBean info) {
						loadingDialog.dismiss();
						// An empty error field in the reply means success; result code 111 tells
						// the caller the comment was posted.
						if (TextUtils.isEmpty(info.error)) {
							ToastCommom.createToastConfig().ToastShow(getApplicationContext(), "点评成功！");
							setResult(111);
							finish();
						} else {
							ToastCommom.createToastConfig().ToastShow(getApplicationContext(), info.error);

						}
					}

					@Override
					public void onFailure(HttpException exception, String error) {
						loadingDialog.dismiss();
						ToastCommom.createToastConfig().ToastShow(getApplicationContext(), "连接服务器失败");

					}
				});
			}
			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks end here with nothing uploaded.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTOZOOM:
				// 照片的原始资源地址
				if (data != null) {
					// The gallery returns a content Uri; BitmapUtils turns it into the file path
					// that uploadPic needs.
					String path = BitmapUtils.getInstance().getPath(this, data.getData());
					uploadPic(path);
				}
				break;
			case PHOTOTAKE:
				// Rebuilt from the same folder and name that were given to the camera as its
				// output file.
				String path = photoSavePath + "/" + photoSaveName;
				uploadPic(path);
				break;
			}
		}
	}
	
	public void uploadPic(String path) {		// 上传文件.
		LogUtils.e(getClass(), path);
		loadingDialog.setLoadingText("上传图片中...");
		loadingDialog.show();
		// Each call uploads one file; imgs and names grow only when the reply has no error, so
		// failed uploads leave both lists unchanged.
		NetUtils.uploadPic(new File(path), new NetUtils.OnNetWorkCallBack<PicBean>() {
			
			@Override
			public void onReturn(PicBean info) {
				loadingDialog.dismiss();
				if (TextUtils.isEmpty(info.error)) {
					if(imgs == null){
						imgs = new ArrayList<String>();
					}
					if(names == null){
						names = new ArrayList<String>();
					}
					imgs.add(info.url);
					names.add(info.name);
					// A new adapter over the whole imgs list is set each time, so the grid shows
					// every uploaded photo in upload order.
					gvPhoto.setAdapter(new GvUrlAdapter(CommActivity.this, imgs));
				}else{
					ToastUtils.show(CommActivity.this, info.error);
				}
			}
			
			@Override
			public void onFailure(HttpException exception, String error) {
				// The loading dialog is closed on failure too, so it does not stay on screen.
				loadingDialog.dismiss();
				ToastUtils.show(CommActivity.this, "上传图片失败");
			}
		});
	}
}
