/*
 * Binds ActivityAliPay's WebView and progress bar to their layout ids through ButterKnife, and
 * clears both fields again in unbind.
 */
package com.galridex.live.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.galridex.live.R;

public class ActivityAliPay$$ViewBinder<T extends ActivityAliPay> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the bind when the id is missing from the layout, and the description
    // string names the field in that error.
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.pb_refresh, "field 'pbRefresh'");
    target.pbRefresh = finder.castView(view, R.id.pb_refresh, "field 'pbRefresh'");
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
    target.pbRefresh = null;
  }
}
