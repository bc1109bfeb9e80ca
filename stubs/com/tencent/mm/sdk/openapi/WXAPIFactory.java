// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory, the WeChat Pay billing
// service: there is no WeChat client here, so no intent ever holds an answer from it, and nothing
// is ever paid: handleIntent answers false and calls no handler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }
        };
    }
}
