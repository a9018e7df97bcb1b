/*
 * Runs a camera preview on a surface, decodes each preview frame as a QR code, and looks up the
 * decoded text as an order serial. The surface callbacks own the camera: it is opened in
 * surfaceCreated, or again after the permission prompt if access was missing, and it is released
 * in surfaceDestroyed. After a successful decode the frame callback is detached, so only one
 * lookup runs at a time. The server's answer either fills the result text or, on an error or
 * network failure, shows a toast and reattaches the callback so scanning resumes.
 */
package com.dalnotra.vegetables.utils.scan;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.bean.BaseOrder;
import com.dalnotra.vegetables.bean.ScanOrderBean;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetabless.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 扫一扫: reads an order's QR code from the camera preview and shows the order that order/sao finds.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	@ViewInject(R.id.sv_preview)
	private SurfaceView sv_preview;
	@ViewInject(R.id.tv_result)
	private TextView tv_result;
	/**
	 * Null whenever no camera is held; rescan and surfaceDestroyed both check for this.
	 */
	Camera camera;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_capture);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setTopTitle("扫一扫");
		// Camera setup waits for the surface, because the preview needs a holder to draw on.
		sv_preview.getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// The result handler ignores this request code and retries the open on the first
			// grant.
			requestPermissions(new String[] { Manifest.permission.CAMERA }, 1);
			return;
		}
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			ToastUtils.show(this, "无法打开相机");
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			surfaceCreated(sv_preview.getHolder());
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			// The callback is cleared before release, so no frame is delivered for a released
			// camera.
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}

	/** A preview frame (YUV, its luminance first): decoded, or left for the next one when it holds no code. */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		Result result;
		try {
			// Only the luminance plane at the start of the frame is read, over the full preview
			// width and height from offset 0,0 with no mirroring.
			result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(data,
					size.width, size.height, 0, 0, size.width, size.height, false))));
		} catch (ReaderException e) {
			// A frame with no readable code is dropped, and the preview goes on delivering new
			// frames.
			return;
		}
		// Detaching here stops further decodes while the lookup is in flight; rescan reattaches
		// it.
		camera.setPreviewCallback(null);
		scanOrder(result.getText());
	}

	private void scanOrder(String serial) {
		loadingDialog.show();
		NetUtils.scanOrder(serial, new NetUtils.OnNetWorkCallBack<ScanOrderBean>() {
			@Override
			public void onReturn(ScanOrderBean info) {
				loadingDialog.dismiss();
				// An empty error field marks a found order.
				if (TextUtils.isEmpty(info.error)) {
					BaseOrder order = info.order;
					tv_result.setText("订单号:" + order.serial + "\n收货人:" + order.enm + "\n收货地址:" + order.ead + "\n共计" + order.num
							+ "件商品  合计：" + order.total + "元");
				} else {
					rescan(info.error);
				}
			}

			@Override
			public void onFailure(HttpException e, String mes) {
				loadingDialog.dismiss();
				rescan("连接服务器失败");
			}
		});
	}

	/** Shows why and goes on scanning. */
	private void rescan(String why) {
		ToastUtils.show(this, why);
		// The surface may have gone away during the request, which releases the camera and leaves
		// this null.
		if (camera != null) {
			camera.setPreviewCallback(this);
		}
	}
}
