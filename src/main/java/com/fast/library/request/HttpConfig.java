/*
 * Single shared instance holding global request settings. Both fields start null until set, and
 * they are read and written without synchronization.
 */
package com.fast.library.request;

import okhttp3.Headers;

/**
 * 全局网络配置：每个请求都带上的请求头，相对地址的前缀
 */
public class HttpConfig {

    private static final HttpConfig INSTANCE = new HttpConfig();

    /**
     * Null means no global headers have been configured.
     */
    private Headers headers;
    private String baseUrl;

    private HttpConfig() {
    }

    public static HttpConfig getInstance() {
        return INSTANCE;
    }

    public Headers getHeaders() {
        return headers;
    }

    public void setHeaders(Headers headers) {
        this.headers = headers;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * 不以 http:// 或 https:// 开头的地址拼在它后面
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
