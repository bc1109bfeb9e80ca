// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask, a billing service: nothing is paid
// here. No H5 page URL holds an order it knows, so fetchOrderInfoFromH5PayUrl answers "" (the page
// is then loaded as it is), and h5Pay answers unpaid: a result whose return URL is "".
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public synchronized String fetchOrderInfoFromH5PayUrl(String url) {
        return "";
    }

    public synchronized H5PayResultModel h5Pay(String orderInfo, boolean isShowLoading) {
        return new H5PayResultModel();
    }
}
