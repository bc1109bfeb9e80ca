/*
 * Looks up the splash layout, the config-error text and the progress bar, and assigns them to the
 * activity's fields. The error text also gets a click listener that forwards to onBtnClick, so
 * tapping it reloads the config.
 */
package com.galridex.live.ui.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galridex.live.R;

public class ActivityInitialize$$ViewBinder<T extends ActivityInitialize> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_start_splash, "field 'rlStartSplash'");
    target.rlStartSplash = (RelativeLayout) finder.castView(view, R.id.rl_start_splash, "field 'rlStartSplash'");
    // The same view backs both the field and the click method, so the failure text names both.
    view = finder.findRequiredView(source, R.id.tv_load_config_error, "field 'tvLoadConfigError' and method 'onBtnClick'");
    target.tvLoadConfigError = (TextView) finder.castView(view, R.id.tv_load_config_error, "field 'tvLoadConfigError'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.progressBar, "field 'pbLoading'");
    target.pbLoading = (ProgressBar) finder.castView(view, R.id.progressBar, "field 'pbLoading'");
  }

  /**
   * Only the field references are cleared. The click listener stays set on the view.
   */
  @Override public void unbind(T target) {
    target.rlStartSplash = null;
    target.tvLoadConfigError = null;
    target.pbLoading = null;
  }
}
