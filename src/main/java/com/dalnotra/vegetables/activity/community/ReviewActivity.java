/*
 * Collects three star ratings, a text review and up to four uploaded pictures for the market whose
 * id arrives in the "id" intent extra, then posts them. Tapping the photo button opens a sheet
 * offering the camera, which writes to a timestamped file under photoSavePath, or the gallery.
 * onActivityResult turns either result into a file path and hands it to uploadPic. Each successful
 * upload appends the returned url to imgs, which feeds the grid, and the returned name to names.
 * commitComment sends names as JSON with the ratings and text, and on success finishes with result
 * code 111.
 */
package com.dalnotra.vegetables.activity.community;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSON;
import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.adapter.GvUrlAdapter;
import com.dalnotra.vegetables.bean.DriverInfoBean;
import com.dalnotra.vegetables.bean.PicBean;
import com.dalnotra.vegetables.utils.BitmapUtils;
import com.dalnotra.vegetables.utils.LogUtils;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.SharedPreferencesUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetables.widget.MySelfSheetDialog;
import com.dalnotra.vegetables.widget.ToastCommom;
import com.dalnotra.vegetabless.R;
import com.leaf.library.widget.MyGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReviewActivity extends BaseActivity
{

	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them, PHOTOZOOM
	 * for a gallery pick and PHOTOTAKE for a camera shot.
	 */
	public static final int PHOTOZOOM = 0;
	public static final int PHOTOTAKE = 1;
	/**
	 * Kept in a field, and in the saved state, because the camera result does not carry the path.
	 * onActivityResult rebuilds it from this name.
	 */
	protected String photoSaveName;
	/**
	 * Camera shots are written here; onActivityResult joins this directory with photoSaveName to
	 * find the file again.
	 */
	private String photoSavePath = Environment.getExternalStorageDirectory() + "/zhongchu";

	@ViewInject(R.id.rb_huanjing)
	RatingBar rb_huanjing;
	@ViewInject(R.id.rb_weisheng)
	RatingBar rb_weisheng;
	@ViewInject(R.id.rb_fuwu)
	RatingBar rb_fuwu;
	@ViewInject(R.id.etRevier)
	EditText etRevier;
	@ViewInject(R.id.gvPhoto)
	MyGridView gvPhoto;

	String id;

	/**
	 * Both lists stay null until the first successful upload, then grow together by one entry per
	 * upload: imgs holds urls for the grid, names the values sent on commit.
	 */
	private List<String> imgs, names;

	@Override
	public void setLayout()
	{
		setContentView(R.layout.activity_review);
	}

	@SuppressWarnings("static-access")
	@Override
	public void init(Bundle savedInstanceState)
	{
		setTopTitle("写点评");
		// Market id, passed unchanged to the comment request in commitComment.
		id = getIntent().getStringExtra("id");
		// Restoring the name lets a camera result still find its file if the activity was
		// recreated while the camera was open.
		if (savedInstanceState != null)
		{
			photoSaveName = savedInstanceState.getString("photoSaveName");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString("photoSaveName", photoSaveName);
	}

	@OnClick({ R.id.ivPhoto, R.id.tvSucess })
	public void toClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ivPhoto:
			// Only successful uploads count toward the limit: imgs is null before the first one,
			// so the sheet opens; with four entries a fifth tap only shows a toast.
			if (imgs != null && imgs.size() >= 4)
			{
				ToastCommom.createToastConfig().ToastShow(this, "最多只能上传4张图片哦");
			} else
			{
				new MySelfSheetDialog(this).builder().addSheetItem("拍照", MySelfSheetDialog.SheetItemColor.Black, new MySelfSheetDialog.OnSheetItemClickListener()
				{

					@Override
					public void onClick(int which)
					{
						File savePath = new File(photoSavePath);
						// 创建保存目录
						if (!savePath.exists())
						{
							savePath.mkdirs();
						}
						// A millisecond timestamp gives each capture its own file name in the
						// shared directory.
						photoSaveName = String.valueOf(System.currentTimeMillis()) + ".png";
						Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						Uri imageUri = Uri.fromFile(new File(photoSavePath, photoSaveName));
						openCameraIntent.putExtra("orientation", 0);
						// With EXTRA_OUTPUT the camera writes the image to this file, so the
						// PHOTOTAKE branch of onActivityResult does not read the result intent.
						openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						startActivityForResult(openCameraIntent, PHOTOTAKE);
					}
				}).addSheetItem("从相册选取", MySelfSheetDialog.SheetItemColor.Black, new MySelfSheetDialog.OnSheetItemClickListener()
				{

					@Override
					public void onClick(int which)
					{
						Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
						openAlbumIntent.setType("image/*");
						startActivityForResult(openAlbumIntent, PHOTOZOOM);
					}
				}).show();
			}
			break;
		case R.id.tvSucess:
			commitComment();
			break;
		}
	}

	@SuppressWarnings("static-access")
	private void commitComment()
	{
		// Defaults to an empty string when no user id is stored.
		String userId = SharedPreferencesUtils.getString(this, "userId", "");
		if (GlobalParam.isLogin(this, true))
		{
			// Ratings are sent as float strings, so four stars becomes "4.0".
			float huanjing = rb_huanjing.getRating();
			float weisheng = rb_weisheng.getRating();
			float fuwu = rb_fuwu.getRating();
			String revier = etRevier.getText().toString().trim();
			if (TextUtils.isEmpty(revier))
			{
				ToastUtils.show(this, "请写点对该商铺的感受吧");
			} else
			{
				loadingDialog.show();
				// names is still null here when no picture was uploaded.
				NetUtils.commitMarketComment(userId, id, huanjing + "", weisheng + "", fuwu + "", JSON.toJSONString(names), revier,
						new NetUtils.OnNetWorkCallBack<DriverInfoBean>()
						{

							@Override
							public void onReturn(DriverInfoBean info)
							{
								loadingDialog.dismiss();
								if (TextUtils.isEmpty(info.error))
								{
									ToastCommom.createToastConfig().ToastShow(getApplicationContext(), "点评成功！");
									// Result code 111 tells the caller that the review was posted.
									setResult(111);
									finish();
								} else
								{
									ToastCommom.createToastConfig().ToastShow(getApplicationContext(), info.error);
								}
							}

							@Override
							public void onFailure(HttpException arg0, String arg1)
							{
								loadingDialog.dismiss();
								ToastCommom.createToastConfig().ToastShow(getApplicationContext(), "连接服务器失败");
							}
						});
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks start no upload.
		if (resultCode == RESULT_OK)
			switch (requestCode)
			{
			case PHOTOZOOM:
				if (data != null)
				{
					Uri uri = data.getData();
					// A gallery pick returns a content uri; BitmapUtils turns it into a file path
					// for the upload.
					String filePath = BitmapUtils.getInstance().getPath(this, uri);
					uploadPic(filePath);
				}
				break;
			case PHOTOTAKE:
				String filePath = photoSavePath + "/" + photoSaveName;
				uploadPic(filePath);
				break;
			default:
				break;
			}
	}

	public void uploadPic(String path)
	{
		LogUtils.e(getClass(), path);
		loadingDialog.setLoadingText("上传图片中...");
		loadingDialog.show();
		NetUtils.uploadPic(new File(path), new NetUtils.OnNetWorkCallBack<PicBean>()
		{

			@Override
			public void onReturn(PicBean info)
			{
				loadingDialog.dismiss();
				if (TextUtils.isEmpty(info.error))
				{
					// Lists are created lazily on the first successful upload, which is also what
					// the four-picture check in toClick relies on.
					if (imgs == null)
					{
						imgs = new ArrayList<String>();
					}
					if (names == null)
					{
						names = new ArrayList<String>();
					}
					imgs.add(info.url);
					names.add(info.name);
					// A fresh adapter is built over the whole imgs list after each upload.
					gvPhoto.setAdapter(new GvUrlAdapter(ReviewActivity.this, imgs));
				} else
				{
					// A server error leaves both lists unchanged, so the failed picture does not
					// count toward the limit.
					ToastUtils.show(ReviewActivity.this, info.error);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1)
			{
				loadingDialog.dismiss();
				ToastUtils.show(ReviewActivity.this, "上传图片失败");
			}
		});
	}
}
