/*
 * Binds FragmentWeb's web view and progress bar from the inflated layout into its fields, and
 * clears both fields on unbind.
 */
package com.galridex.live.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.galridex.live.R;

public class FragmentWeb$$ViewBinder<T extends FragmentWeb>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description when the layout lacks the id, and castView
        // does the same when the view's type does not match the field.
        view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
        target.webView = finder.castView(view, R.id.webView, "field 'webView'");
        view = finder.findRequiredView(source, R.id.pb_refresh, "field 'pbRefresh'");
        target.pbRefresh = finder.castView(view, R.id.pb_refresh, "field 'pbRefresh'");
    }

    @Override
    public void unbind(T target) {
        target.webView = null;
        target.pbRefresh = null;
    }
}
