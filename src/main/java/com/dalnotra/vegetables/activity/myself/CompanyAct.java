/*
 * Collects an enterprise buyer application made of a region picked from an address dialog, four
 * text fields and up to four photos. Tapping a photo slot sets currentState to 1–4, then
 * showDialog launches the camera or the gallery. onActivityResult turns the result into a file
 * path, and uploadPic sends it to the server. On success it stores the returned URL in imgMap
 * under currentState, and showImg loads it into that slot's ImageView. The submit button checks
 * the text fields and passes them, with the four stored URLs, to commitAchat.
 */
package com.dalnotra.vegetables.activity.myself;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetables.ImageLoaderCfg;
import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.bean.CookBookDetailBean;
import com.dalnotra.vegetables.bean.PicBean;
import com.dalnotra.vegetables.utils.BitmapUtils;
import com.dalnotra.vegetables.utils.LogUtils;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetables.widget.DialogChooseAdress;
import com.dalnotra.vegetables.widget.MySelfSheetDialog;
import com.dalnotra.vegetables.widget.ToastCommom;
import com.dalnotra.vegetables.widget.ToastCommomBig;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 申请成为企业采购员
 * */
public class CompanyAct extends BaseActivity {
	@ViewInject(R.id.company_address)
	private RelativeLayout company_address;
	@ViewInject(R.id.company_address_tv)
	private TextView company_address_tv;
	@ViewInject(R.id.et_address)
	private EditText et_address;
	@ViewInject(R.id.et_store_name)
	private EditText et_store_name;
	@ViewInject(R.id.et_name)
	private EditText et_name;
	@ViewInject(R.id.et_phone)
	private EditText et_phone;
	@ViewInject(R.id.iv_img1)
	private ImageView iv_img1;
	@ViewInject(R.id.iv_img2)
	private ImageView iv_img2;
	@ViewInject(R.id.iv_img3)
	private ImageView iv_img3;
	@ViewInject(R.id.iv_img4)
	private ImageView iv_img4;
	@ViewInject(R.id.company_btn)
	private Button company_btn;
	/**
	 * Maps slot number 1–4 to its uploaded image URL; a slot never uploaded has no entry, so
	 * imgMap.get returns null for it.
	 */
	private Map<Integer,String> imgMap=new HashMap<Integer, String>();
	/**
	 * Request codes for startActivityForResult, told apart again in onActivityResult.
	 */
	public static final int PHOTOTAKE = 1;//拍照
	public static final int PHOTOZOOM = 0; // 从系统相册选取
	/**
	 * Set anew each time the camera is chosen; onActivityResult rebuilds the photo path from it,
	 * so it must still hold the same name when the camera returns.
	 */
	protected String photoSaveName;//拍照的文件名字
	private String photoSavePath = Environment.getExternalStorageDirectory() + "/zhongchu";//照片保存的地方
	/**
	 * Photo slot (1–4) that the current pick and upload belong to, 0 until a slot is tapped; the
	 * upload callback reads it only when the response arrives.
	 */
	public int currentState;


	@Override
	public void setLayout() {
		setContentView(R.layout.companyact);
		
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setTopTitle("申请成为企业采购员");
		// The camera's file and slot outlive a recreation of this screen while the camera is open.
		if (savedInstanceState != null) {
			photoSaveName = savedInstanceState.getString("photoSaveName");
			currentState = savedInstanceState.getInt("currentState");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoSaveName", photoSaveName);
		outState.putInt("currentState", currentState);
	}

	@OnClick({R.id.company_address,R.id.iv_img1,R.id.iv_img2,R.id.iv_img3,R.id.iv_img4,R.id.company_btn})
	public void todo(View v){
		switch (v.getId()) {
		// The chosen address fills the region label; the county callback does nothing.
		case R.id.company_address:
			DialogChooseAdress chooseAdress = new DialogChooseAdress(this).builder();
			chooseAdress.setOnSheetItemClickListener(new DialogChooseAdress.SexClickListener() {
				@Override
				public void getAdress(String adress) {
					company_address_tv.setText(adress);
					
				}
				
				@Override
				public void getCounty(String county) {
					
				}
			});
			chooseAdress.show();
			break;
		case R.id.iv_img1:  
			// Each image slot records its number before the picker opens, so the later upload
			// lands in the matching map entry and ImageView.
			currentState=1;
			showDialog();
			break;	
			
		case R.id.iv_img2:    
			currentState=2;
			showDialog();
			break;	
			
		case R.id.iv_img3:   
			currentState=3;
			showDialog();
			break;	
			
		case R.id.iv_img4:
			currentState=4;
			showDialog();
			break;	
			
		case R.id.company_btn:
			if(GlobalParam.isLogin(this, true)){ //提交之前要检查 是否登录
				// Fields are checked in on-screen order; the first empty one shows its own toast
				// and stops submission, and the photos are not checked at all.
				String city=company_address_tv.getText().toString().trim();
				String address=et_address.getText().toString().trim();
				String storeName=et_store_name.getText().toString().trim();
				String name=et_name.getText().toString().trim();
				String phone=et_phone.getText().toString().trim();
				
				if(TextUtils.isEmpty(city)){
					ToastCommom.createToastConfig().ToastShow(this, "请选择地区");
					return;
				}
				
				if(TextUtils.isEmpty(address)){
					ToastCommom.createToastConfig().ToastShow(this, "请输入详细地址");
					return;
				}
				
				if(TextUtils.isEmpty(storeName)){
					ToastCommom.createToastConfig().ToastShow(this, "请输入店铺名称");
					return;
				}
				
				if(TextUtils.isEmpty(name)){
					ToastCommom.createToastConfig().ToastShow(this, "请输入联系人");
					return;
				}
				
				if(TextUtils.isEmpty(phone)){
					ToastCommom.createToastConfig().ToastShow(this, "请输入联系人电话");
					return;
				}
				commitAchat(city,address,storeName,name,phone);
			}
			break;

		default:
			break;
		}
		
	}

	private void commitAchat(String city, String address, String company,
			String contact, String phone) {
		loadingDialog.setLoadingText("提交申请中...");
		loadingDialog.show();
		// Slots without an uploaded photo reach NetUtils.commitAchat as null.
		NetUtils.commitAchat(GlobalParam.getUserId(this),city,address,company,contact,phone,imgMap.get(1),imgMap.get(2),imgMap.get(3),imgMap.get(4),new NetUtils.OnNetWorkCallBack<CookBookDetailBean>() {

			@Override
			public void onReturn(CookBookDetailBean info) {
				loadingDialog.dismiss();
				// An empty error field means success: a confirmation toast is shown and the screen
				// closes; otherwise the server's message is shown and the form stays filled for
				// another try.
				if(TextUtils.isEmpty(info.error)){
					ToastCommomBig.createToastConfig().ToastShow(CompanyAct.this, "您的申请已经提交，请等待审核..\n      将在1-3个工作日显示结果");
					finish();
				}else{
					ToastCommom.createToastConfig().ToastShow(CompanyAct.this, info.error);
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				loadingDialog.dismiss();
				ToastCommom.createToastConfig().ToastShow(CompanyAct.this, "连接服务器失败");
			}
		});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed pickers are ignored, leaving currentState and the slots unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTOZOOM: // 系统图库
				if (data != null) {
					// Gallery results arrive as a content Uri that BitmapUtils converts to a file
					// path before upload; a result with no Intent is skipped.
					String path = BitmapUtils.getInstance().getPath(this,	data.getData());
					uploadPic(path);
				}
				break;
			case PHOTOTAKE://拍照
				// The photo is read from the path given to the camera through EXTRA_OUTPUT,
				// rebuilt from photoSavePath and photoSaveName rather than from the returned
				// Intent.
				String path = photoSavePath + "/" + photoSaveName;
				uploadPic(path);
				break;
			}
		}
		
	}
	  public void uploadPic(String path){
		  LogUtils.e(getClass(), path);
		  loadingDialog.setLoadingText("上传图片中...");
		  loadingDialog.show();
		  NetUtils.uploadPic(new File(path), new NetUtils.OnNetWorkCallBack<PicBean>(){
			@Override
			public void onReturn(PicBean info) {
				loadingDialog.dismiss();
				if(TextUtils.isEmpty(info.error)){
					// The new URL replaces any earlier upload for the same slot.
					imgMap.put(currentState, info.url);
					showImg();
				}else{
					ToastUtils.show(CompanyAct.this, info.error);	
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				loadingDialog.dismiss();
				ToastUtils.show(CompanyAct.this, "上传图片失败");
			}   
			  
		  });
	  }
	  
	  protected void showImg() {
		// Only the slot named by currentState is reloaded, and the others keep their images;
		// values outside 1–4 change nothing.
		switch (currentState) {
		case 1:
			ImageLoader.getInstance().displayImage(imgMap.get(1),iv_img1,ImageLoaderCfg.options);
			break;
		case 2:
			ImageLoader.getInstance().displayImage(imgMap.get(2),iv_img2,ImageLoaderCfg.options);
			break;
		case 3:
			ImageLoader.getInstance().displayImage(imgMap.get(3),iv_img3,ImageLoaderCfg.options);
			break;
		case 4:
			ImageLoader.getInstance().displayImage(imgMap.get(4),iv_img4,ImageLoaderCfg.options);
			break;

		default:
			break;
		}
		
	}

	/**
	 * 选择
	 */
	public void showDialog() {

		MySelfSheetDialog mySelfSheetDialog = new MySelfSheetDialog(this).builder();
		mySelfSheetDialog.addSheetItem("拍照",
				MySelfSheetDialog.SheetItemColor.Black,                    
				new MySelfSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// Creates the save folder on first use; the file name is the current time
						// in milliseconds, so a tap at 1234567 ms gives 1234567.png.
						File savePath = new File(photoSavePath);
						if (!savePath.exists()) {
							savePath.mkdirs();
						}
						photoSaveName = String.valueOf(System.currentTimeMillis()) + ".png";
						Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

						Uri imageUri = Uri.fromFile(new File(photoSavePath,	photoSaveName));

						// 指定照片保存路径
						openCameraIntent.putExtra("orientation", 0);
						openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
						startActivityForResult(openCameraIntent, PHOTOTAKE);
					}
				})
		.addSheetItem("从相册选取",MySelfSheetDialog.SheetItemColor.Black,  
				new MySelfSheetDialog.OnSheetItemClickListener() {  
					@Override  
					public void onClick(int which) {  
						Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
						openAlbumIntent.setType("image/*");
						startActivityForResult(openAlbumIntent, PHOTOZOOM);
					}  
				}).show();
	}
		
	
	
	
}
