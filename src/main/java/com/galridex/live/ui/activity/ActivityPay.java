package com.galridex.live.ui.activity;

import android.content.Intent;

import com.fast.library.ui.ContentView;
import com.galridex.live.R;
import com.galridex.live.datamanager.UrlConfig;
import com.galridex.live.datebase.XxSp;

/**
 * 充值：打开配置里的充值页面(payUri，带上登录的 token)，页面里的支付宝 H5 支付由 ActivityAliPay 处理
 */
@ContentView(R.layout.fragment_web)
public class ActivityPay extends ActivityAliPay {

    @Override
    public void getIntentData(Intent intent) {
        intent.putExtra(Url, UrlConfig.payUri + "?token=" + XxSp.getSp().getString("token"));
        super.getIntentData(intent);
    }
}
