/*
 * Takes the WeChat SDK's payment result, at creation or on a new intent, and hands it to onResp,
 * which closes this screen and reports success, failure or cancellation; success also broadcasts a
 * finish signal and opens the payment success screen.
 */
package com.dalnotra.vegetables.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.activity.shop.PaySucessActivity;
import com.dalnotra.vegetables.utils.LogUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetables.widget.ToastCommom;
import com.dalnotra.vegetabless.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements
		IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the newest result; api must already be set by init.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: WeChat pay response
		if (resp.getType() == 5) {
			LogUtils.e(getClass(),resp.errCode + "," + resp.errCode);
			switch (resp.errCode) {
			case 0:// 成功
				finish();
				Intent finishIntent = new Intent("FINISH_ACTION");
				// Limiting the broadcast to this app's package means only its own receivers get
				// the finish signal.
				finishIntent.setPackage(getPackageName());
				sendBroadcast(finishIntent);
				ToastCommom.createToastConfig().ToastShow(this,
						"支付成功");
				Intent intent = new Intent(this, PaySucessActivity.class);
				startActivity(intent);
				break;
			case -1:// 失败
				finish();
				ToastUtils.show(this, "支付失败");
				break;
			case -2:// 取消
				finish();
				ToastUtils.show(this, "您已取消支付");
				break;

			// Any other error code leaves this screen open and shows no message.
			default:
				break;
			}
		}
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.pay_result);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		api = WXAPIFactory.createWXAPI(this,
                "YOUR_WX_APP_ID");
		// Passes the launching intent, so a result delivered at creation still reaches onResp.
		api.handleIntent(getIntent(), this);
	}

}
