/*
 * Shows a payment page in a WebView and passes Alipay H5 pay links to the native PayTask.
 * onInitStart loads the url that getIntentData took from the intent. The chrome client grants page
 * permission requests only to the page's own origin and drives the progress bar. The view client
 * handles every navigation itself: it runs pay links on a worker thread and loads the returned URL
 * on the UI thread.
 */
package com.galridex.live.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.fast.library.tools.ViewUtils;
import com.fast.library.ui.ContentView;
import com.galridex.live.R;
import com.galridex.live.utils.Flog;

/**
 * 支付宝支付
 */
@ContentView(R.layout.fragment_web)
public class ActivityAliPay extends ActivityBase {

	public static final String Url = "url";

	private String url;

	@Bind(R.id.webView)
	WebView mWebView;
	@Bind(R.id.pb_refresh)
	ProgressBar pbRefresh;

	@Override
	public void getIntentData(Intent intent) {
		super.getIntentData(intent);
		this.url = intent.getStringExtra(Url);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		return null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onInitStart() {
		WebSettings settings = mWebView.getSettings();
		// 启用支持多窗口
		settings.setSupportMultipleWindows(true);
		// 支持javascript
		settings.setJavaScriptEnabled(true);
		// 不保存密码
		settings.setSavePassword(false);
		// 支持通过JS打开新窗口
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 设置字体
		int minimumFontSize = settings.getMinimumFontSize();
		// Raises the minimum font size by 8 over what the WebView reports, so a reported minimum
		// of 8 becomes 16.
		settings.setMinimumFontSize(minimumFontSize + 8);
		//禁用文件访问 
		settings.setAllowFileAccess(false);
		settings.setTextSize(WebSettings.TextSize.NORMAL);
		mWebView.setVerticalScrollbarOverlay(true);
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new MyWebChromeClient());
		mWebView.loadUrl(url);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Child views are removed before destroy. Any Throwable from destroy is swallowed so that
		// onDestroy does not throw from here, and the field is then nulled to drop the reference.
		if (mWebView != null) {
			mWebView.removeAllViews();
			try {
				mWebView.destroy();
			} catch (Throwable e) {
			}
			mWebView = null;
		}
	}
	
	@SuppressWarnings("deprecation")
	private class MyWebChromeClient extends WebChromeClient {
		
		@TargetApi(Build.VERSION_CODES.LOLLIPOP) @Override
        public void onPermissionRequest(PermissionRequest request) {
           // Grants every requested resource only when the request comes from the same scheme,
           // host and port as the loaded url. A null or different origin is denied.
           if (isPageOrigin(request.getOrigin())) {
               request.grant(request.getResources());
           } else {
               request.deny();
           }
        }

		private boolean isPageOrigin(Uri origin) {
			if (origin == null || TextUtils.isEmpty(url)) {
				return false;
			}
			Uri page = Uri.parse(url);
			// Scheme and host are compared case-insensitively and ports exactly. A page and an
			// origin that both omit the port each report -1 and match, while an explicit 443
			// against an omitted port does not.
			return page.getScheme() != null && page.getScheme().equalsIgnoreCase(origin.getScheme())
					&& page.getHost() != null && page.getHost().equalsIgnoreCase(origin.getHost())
					&& page.getPort() == origin.getPort();
		}
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is hidden. Any lower value shows it again and sets its level.
			if(newProgress == 100) {
				ViewUtils.gone(pbRefresh);
			} else {
				ViewUtils.visible(pbRefresh);
				pbRefresh.setProgress(newProgress);
			}
		}

	}
	
	// Web视图
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, String url) {
			Flog.printLog(url);
			if (url.startsWith("http") || url.startsWith("https")) {
				final PayTask payTask = new PayTask(ActivityAliPay.this);
				final String payInfo = payTask.fetchOrderInfoFromH5PayUrl(url);
				// When fetchOrderInfoFromH5PayUrl gives an empty or null result, the URL is loaded as a normal page
				// instead.
				if (!TextUtils.isEmpty(payInfo)) {
					final Runnable payRunnable = new Runnable() {
						@Override
						public void run() {
							System.out.println("payTask:::" + payInfo);
							// h5Pay runs on its own thread. Only a non-empty getReturnUrl() is
							// loaded, and that load is posted back to the UI thread as WebView
							// requires.
							final H5PayResultModel result = payTask.h5Pay(payInfo, true);
							if (!TextUtils.isEmpty(result.getReturnUrl())) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										view.loadUrl(result.getReturnUrl());
									}
								});
							}
						}
					};
					// Each pay link starts its own thread that nothing keeps or joins, so the
					// result arrives only through the posted loadUrl.
					Thread payThread = new Thread(payRunnable);
					payThread.start();
				} else {
					view.loadUrl(url);
				}
			}
			// This returns true in every branch, so the WebView never loads a link by itself. The
			// plain-page case loads it explicitly above, and a link not starting with http is not
			// loaded at all.
			return true;
		}
		
	}

}
