// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory, the WeChat Pay billing
// service: there is no WeChat client here, so nothing is ever paid: handleIntent answers every
// intent with a WeChat pay response (getType() 5) that failed (errCode -1).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                BaseResp resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return 5;
                    }
                };
                resp.errCode = -1;
                handler.onResp(resp);
                return true;
            }
        };
    }
}
