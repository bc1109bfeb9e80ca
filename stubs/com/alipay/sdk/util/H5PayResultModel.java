// Stand-in for the Alipay SDK's com.alipay.sdk.util.H5PayResultModel: the result of an H5 payment.
// Here it is always unpaid, with no page to return to ("").
package com.alipay.sdk.util;

public class H5PayResultModel {

    private String returnUrl = "";

    public String getReturnUrl() {
        return returnUrl;
    }
}
