package com.dalnotra.vegetables.utils.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.dalnotra.vegetables.TestSupport;
import com.dalnotra.vegetabless.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/**
 * The camera is a device: its shadow hands the preview callback the frames made here.
 */
public class CaptureTest extends TestSupport {

	/** A 640x480 preview frame (the shadow's preview size), NV21: the luminance plane shows the text's QR code. */
	private static byte[] frame(String text) throws Exception {
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		byte[] yuv = new byte[640 * 480 * 3 / 2];
		java.util.Arrays.fill(yuv, (byte) 0xFF);
		for (int y = 0; y < 300; y++) {
			for (int x = 0; x < 300; x++) {
				if (code.get(x, y)) {
					yuv[(y + 90) * 640 + x + 170] = 0;
				}
			}
		}
		return yuv;
	}

	@Test
	public void scanningAnOrdersCodeShowsTheOrderAndAnUnknownCodeTheServersError() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		CaptureActivity scan = start(CaptureActivity.class);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scan.findViewById(R.id.sv_preview)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}

		shadowOf(scan.camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());

		shadowOf(scan.camera).invokePreviewCallback(frame("209901010009"));
		assertEquals("订单不存在", awaitToast());

		final TextView result = (TextView) scan.findViewById(R.id.tv_result);
		shadowOf(scan.camera).invokePreviewCallback(frame("201612020002"));
		waitFor(() -> result.getText().toString().startsWith("订单号:201612020002"));
		assertEquals("订单号:201612020002\n收货人:李小花\n收货地址:上海市浦东新区世纪大道100号\n共计2件商品  合计：44.0元", result.getText().toString());
	}
}
