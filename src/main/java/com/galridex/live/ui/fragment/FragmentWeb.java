/*
 * Shows either a web page or an HTML string inside a fragment, with load progress on a progress
 * bar. The url and content arguments are read before the fragment first becomes visible. At that
 * point a WebViewLoader is built around the bound WebView and the callback, the page is loaded,
 * and a JavaScript bridge is attached through which page script can close the host activity. The
 * loader is released in onDestroy.
 */
package com.galridex.live.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.fast.library.ui.ContentView;
import com.fast.library.ui.WebViewLoader;
import com.fast.library.utils.StringUtils;
import com.galridex.live.R;

@ContentView(layout = R.layout.fragment_web)
public class FragmentWeb extends FragmentBase {

    public static final String WEB_CONTENT = "web_content";
    public static final String WEB_URL = "web_url";

    @Bind(R.id.webView)
    WebView webView;
    @Bind(R.id.pb_refresh)
    ProgressBar pbRefresh;

    private String url;
    private String content;

    private WebViewLoader webViewLoader;

    /**
     * Hides the bar at 100 and otherwise shows it with the current value, so a progress of 40
     * makes the bar visible at 40.
     */
    private WebViewLoader.Callback mAdapter = new WebViewLoader.Callback() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                pbRefresh.setVisibility(View.GONE);
            } else {
                if (pbRefresh.getVisibility() == View.GONE)
                    pbRefresh.setVisibility(View.VISIBLE);
                pbRefresh.setProgress(newProgress);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every navigated link in this same view, and returning true tells the WebView
            // the URL has been handled here.
            view.loadUrl(url);
            return true;
        }

    };

    @Override
    protected void getBundleData(Bundle bundle) {
        super.getBundleData(bundle);
        url = bundle.getString(WEB_URL);
        content = bundle.getString(WEB_CONTENT);
    }

    @Override
    public void onDestroy() {
        webViewLoader.destroy();
        super.onDestroy();
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        webViewLoader = new WebViewLoader(webView, mAdapter);
        webViewLoader.init();
        // A non-empty url wins over content, and when both are empty nothing is loaded.
        if (!StringUtils.isEmpty((CharSequence) url)) {
            webViewLoader.loadUrl(url);
        } else if (!StringUtils.isEmpty((CharSequence) content)) {
            webView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
        }
        webViewLoader.addJavascriptInterface(new JsBridge(), "YzbJsBridge");
    }

    private class JsBridge {
        private static final String TYPE_YZB = "yzb";

        @JavascriptInterface
        public String post(String message) {
            // Only the exact message "yzb" has an effect, which is finishing the host activity;
            // the page always gets an empty string back.
            if (!StringUtils.isEmpty((CharSequence) message))
                switch (message) {
                    case TYPE_YZB:
                        mActivity.finish();
                        break;
                }
            return "";
        }
    }
}
