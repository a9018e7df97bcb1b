// Stand-in for the old WeChat SDK (billing, not served): a reply, errCode 0 = done; getType() 5 = pay.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;

	public abstract int getType();
}
