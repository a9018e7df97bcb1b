// Stand-in for the old WeChat SDK (billing, not served): a pay request, naming the prepay the server made.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String prepayId;
}
