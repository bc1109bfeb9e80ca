/*
 * Binds the settings screen: the version label goes to ActivitySetting.tvVersionName, and six rows
 * send their clicks to its onBtnClick. Each row id must exist in the layout, or findRequiredView
 * fails. Each listener drops rapid repeat clicks before calling the target. unbind clears only the
 * one field and leaves the listeners on the row views.
 */
package com.galridex.live.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galridex.live.R;

public class ActivitySetting$$ViewBinder<T extends ActivitySetting> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_setting_app_version_name, "field 'tvVersionName'");
    target.tvVersionName = finder.castView(view, R.id.tv_setting_app_version_name, "field 'tvVersionName'");
    // All six rows share onBtnClick, which tells them apart by view id, so every id bound here
    // needs a case there.
    view = finder.findRequiredView(source, R.id.rl_setting_tiaokuan, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_setting_version, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_setting_suggest, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_setting_about_me, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_setting_loginout, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_setting_start_play_tip, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  /**
   * tvVersionName is the only bound field; the rows are attached as listeners only.
   */
  @Override public void unbind(T target) {
    target.tvVersionName = null;
  }
}
