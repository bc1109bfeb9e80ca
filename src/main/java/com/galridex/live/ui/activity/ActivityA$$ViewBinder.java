/*
 * Binds ActivityA's three views from the layout into its fields, and unbind sets those fields back
 * to null. The start image and the index text both send their clicks to the activity's single
 * onClick through a debouncing listener.
 */
package com.galridex.live.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galridex.live.R;
import com.galridex.live.widget.luckyroller.LuckyRollerView;

public class ActivityA$$ViewBinder<T extends ActivityA> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is required. The quoted description names the field in the failure that is
    // reported when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.lrv_luckypan, "field 'luckyPan'");
    target.luckyPan = finder.castView(view, R.id.lrv_luckypan, "field 'luckyPan'");
    view = finder.findRequiredView(source, R.id.iv_start_lucky, "field 'ivStart' and method 'onClick'");
    target.ivStart = finder.castView(view, R.id.iv_start_lucky, "field 'ivStart'");
    // The debouncing listener ignores clicks that follow too quickly after one it has just passed
    // on, so rapid taps on start reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_index, "field 'tvIndex' and method 'onClick'");
    target.tvIndex = finder.castView(view, R.id.tv_index, "field 'tvIndex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.luckyPan = null;
    target.ivStart = null;
    target.tvIndex = null;
  }
}
