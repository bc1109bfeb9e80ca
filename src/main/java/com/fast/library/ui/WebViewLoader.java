/*
 * Wraps one WebView. init enables JavaScript, DOM storage and wide-viewport scaling, then routes
 * page progress and link navigation to the supplied Callback. Until init runs, neither event
 * reaches the Callback. destroy tears the view down, and the WebView cannot be reused after it.
 */
package com.fast.library.ui;

import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView 加载助手：init 设置好 WebView，进度和链接跳转交给 Callback
 */
public class WebViewLoader {

    private final WebView mWebView;
    /**
     * Both clients forward to it without a null check, so it must be non-null once init has run.
     */
    private final Callback mCallback;

    public WebViewLoader(WebView webView, Callback callback) {
        mWebView = webView;
        mCallback = callback;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void init() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        // Together with wide viewport, this zooms the page out to fit the screen width on first
        // load.
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mCallback.onProgressChanged(view, newProgress);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the url itself; false lets it
                // navigate normally.
                return mCallback.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        mWebView.addJavascriptInterface(object, name);
    }

    /**
     * 页面销毁时调用：停止加载，从父布局移除并销毁 WebView
     */
    public void destroy() {
        mWebView.stopLoading();
        // The parent may be null or not a ViewGroup, hence the type check before detaching the
        // view from the hierarchy.
        if (mWebView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        }
        mWebView.destroy();
    }

    public interface Callback {

        void onProgressChanged(WebView view, int newProgress);

        boolean shouldOverrideUrlLoading(WebView view, String url);
    }
}
