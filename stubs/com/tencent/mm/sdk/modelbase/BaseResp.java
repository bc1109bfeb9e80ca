// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (not served by any
// registry): WeChat's answer to a request; errCode 0 ok, -1 failed, -2 cancelled; getType() 5 is
// a payment.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;

    public abstract int getType();
}
