// Stand-in for the Alipay SDK's com.alipay.sdk.util.H5PayResultModel: the result of an H5 payment,
// the page to go back to ("" when there is none).
package com.alipay.sdk.util;

public class H5PayResultModel {

    private String returnUrl = "";

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }
}
