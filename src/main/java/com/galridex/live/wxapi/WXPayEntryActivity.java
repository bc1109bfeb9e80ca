/*
 * Receives WeChat payment results and passes them to a single listener stored in a static field.
 * onInitStart builds the API object and hands it the launch intent, and onNewIntent hands it any
 * later intents, so WeChat's replies arrive in onResp. A pay response notifies the listener and
 * then closes the activity.
 */
package com.galridex.live.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;

import com.fast.library.ui.ContentView;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.galridex.live.R;
import com.galridex.live.ui.activity.ActivityBase;
import com.galridex.live.utils.listener.PayListener;

@ContentView(R.layout.layout_wx_pay)
public class WXPayEntryActivity extends ActivityBase implements IWXAPIEventHandler {
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_FAIL = -1;
    public static final int PAY_CANCEL = -2;

    private IWXAPI api;

    /**
     * Registering replaces any earlier listener, which stays set until unRegisterPayListener
     * clears it.
     */
    public static PayListener sPayListener;

    public static void registerPayListener(PayListener payListener) {
        sPayListener = payListener;
    }

    public static void unRegisterPayListener() {
        sPayListener = null;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return null;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current with the newest intent; api must already have been built by
        // onInitStart before this runs.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onInitStart() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 5: WeChat pay response
        if (baseResp.getType() == 5) {
            // Codes other than 0, -1 and -2 match no case and notify nobody, but the activity
            // still finishes.
            switch (baseResp.errCode) {
                case PAY_SUCCESS:
                    // With no registered listener the result is dropped without any notice.
                    if (sPayListener != null) {
                        sPayListener.paySuccess();
                    }
                    break;
                case WXPayEntryActivity.PAY_FAIL:
                case WXPayEntryActivity.PAY_CANCEL:
                    if (sPayListener != null) {
                        sPayListener.payFail();
                    }
                    break;
            }
            finish();
        }
    }
}
