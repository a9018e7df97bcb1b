// Stand-in for the old WeChat SDK (billing, not served): answers every pay reply unpaid unless a test says paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * An intent is a pay reply when it carries the boolean extra "wx_pay_reply" = true. handleIntent then
 * reports a pay response (type 5) to the handler: errCode -1 (unpaid), or 0 only after a test's own
 * call to setPaidForTest(true). Nothing in the app calls setPaidForTest.
 * sendReq plays the WeChat app answering a pay request: it brings up the app's
 * &lt;package&gt;.wxapi.WXPayEntryActivity with a pay reply.
 */
public class WXAPIFactory {
	private static final String EXTRA_PAY_REPLY = "wx_pay_reply";
	private static final int TYPE_PAY = 5;
	private static volatile boolean paid;

	/** Test-only: makes pay replies answer paid (errCode 0). */
	public static void setPaidForTest(boolean paidForTest) {
		paid = paidForTest;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean sendReq(BaseReq req) {
				Intent reply = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				reply.putExtra(EXTRA_PAY_REPLY, true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(reply);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.getBooleanExtra(EXTRA_PAY_REPLY, false)) {
					return false;
				}
				BaseResp resp = new BaseResp() {
					@Override
					public int getType() {
						return TYPE_PAY;
					}
				};
				resp.errCode = paid ? 0 : -1;
				handler.onResp(resp);
				return true;
			}
		};
	}
}
