/*
 * Recharge page built on ActivityAliPay. It sets the recharge URL with the login token before the
 * parent reads its extras, and registers itself with WXPayEntryActivity as the payment listener
 * for as long as it is open. The page reloads after a payment succeeds or fails.
 */
package com.galridex.live.ui.activity;

import android.content.Intent;

import com.fast.library.ui.ContentView;
import com.galridex.live.R;
import com.galridex.live.datamanager.UrlConfig;
import com.galridex.live.datebase.XxSp;
import com.galridex.live.utils.listener.PayListener;
import com.galridex.live.wxapi.WXPayEntryActivity;

/**
 * 充值：打开配置里的充值页面(payUri，带上登录的 token)，页面里的支付宝 H5 支付由 ActivityAliPay 处理；
 * 微信支付的结果由 WXPayEntryActivity 交回这里，重新加载页面显示最新的余额
 */
@ContentView(R.layout.fragment_web)
public class ActivityPay extends ActivityAliPay implements PayListener {

    @Override
    public void getIntentData(Intent intent) {
        // Must run before super.getIntentData, which reads the Url extra to decide what to load.
        intent.putExtra(Url, UrlConfig.payUri + "?token=" + XxSp.getSp().getString("token"));
        super.getIntentData(intent);
    }

    @Override
    public void onInitStart() {
        super.onInitStart();
        WXPayEntryActivity.registerPayListener(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that no payment callback reaches a destroyed
        // activity.
        WXPayEntryActivity.unRegisterPayListener();
        super.onDestroy();
    }

    @Override
    public void payStart() {
    }

    @Override
    public void payFinish() {
    }

    @Override
    public void paySuccess() {
        // Reloading re-requests the page, which then shows the new balance.
        mWebView.reload();
    }

    @Override
    public void payFail() {
        mWebView.reload();
    }
}
