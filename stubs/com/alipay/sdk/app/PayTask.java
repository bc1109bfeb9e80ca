// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask, a billing service: nothing is paid
// here. fetchOrderInfoFromH5PayUrl knows a page URL as an order when it is Alipay's H5 pay gateway
// (https://openapi.alipay.com/gateway.do?...): the order info is its query; any other URL holds no
// order ("", the page is then loaded as it is). h5Pay answers unpaid, as when the user leaves
// Alipay's cashier: the page to go back to is the order's quit_url ("" when it names none).
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class PayTask {

    private static final String H5_PAY_GATEWAY = "https://openapi.alipay.com/gateway.do?";

    public PayTask(Activity activity) {
    }

    public synchronized String fetchOrderInfoFromH5PayUrl(String url) {
        return url != null && url.startsWith(H5_PAY_GATEWAY) ? url.substring(H5_PAY_GATEWAY.length()) : "";
    }

    public synchronized H5PayResultModel h5Pay(String orderInfo, boolean isShowLoading) {
        H5PayResultModel result = new H5PayResultModel();
        for (String pair : orderInfo.split("&")) {
            if (pair.startsWith("quit_url=")) {
                result.setReturnUrl(URLDecoder.decode(pair.substring(9), StandardCharsets.UTF_8));
            }
        }
        return result;
    }
}
