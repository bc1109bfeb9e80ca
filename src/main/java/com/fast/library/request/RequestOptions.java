/*
 * Holds the settings for one request: retry and redirect flags, a cache key and cache switch, a
 * tag, headers, a timeout and a request body. Each is a plain field with accessors and no
 * validation, so a field that is never set keeps Java's default of false, 0 or null.
 */
package com.fast.library.request;

import okhttp3.Headers;
import okhttp3.RequestBody;

/**
 * 请求配置选项。
 *
 */
public class RequestOptions {
    private boolean autoRetry;       // 是否自动重试
    private String cacheKey;         // 缓存键
    private boolean cacheEnabled;    // 是否启用缓存
    private String tag;              // 请求标签
    /**
     * Stores the Headers object passed to setHeaders as the same reference, and null is accepted.
     */
    private Headers headers;           // 请求头集合
    private boolean followRedirects; // 是否跟随重定向
    /**
     * No unit is applied here; the number is stored and returned unchanged, and it is 0 until
     * setTimeout is called.
     */
    private int timeout;             // 请求超时时间
    private RequestBody body;
    // --- Getter & Setter 方法 ---

    public Headers getHeaders() {
        return headers;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setHeaders(Headers headers) {
        this.headers = headers;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setAutoRetry(boolean autoRetry) {
        this.autoRetry = autoRetry;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    public boolean isAutoRetry() {
        return autoRetry;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public String getTag() {
        return tag;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public RequestBody getBody() {
        return body;
    }

}
