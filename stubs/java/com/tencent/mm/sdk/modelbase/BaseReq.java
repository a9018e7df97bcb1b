// Stand-in for the old WeChat SDK (billing, not served): a request to WeChat (sendReq) or from it (onReq).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
