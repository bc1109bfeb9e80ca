// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (not served by any
// registry): a request WeChat sends to the app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
