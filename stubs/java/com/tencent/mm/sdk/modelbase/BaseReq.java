// Stand-in for the old WeChat SDK (billing, not served): a request from WeChat; this stand-in sends none.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
