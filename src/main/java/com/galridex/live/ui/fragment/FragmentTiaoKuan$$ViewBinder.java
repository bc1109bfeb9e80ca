/*
 * Connects FragmentTiaoKuan's tvTiaoKuan field to the view with id tv_tiaokuan in bind, failing
 * with the quoted field name if that view is missing, and clears the field again in unbind.
 */
package com.galridex.live.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galridex.live.R;

// Generated code from Butter Knife. Do not modify!
public class FragmentTiaoKuan$$ViewBinder<T extends FragmentTiaoKuan> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_tiaokuan, "field 'tvTiaoKuan'");
    target.tvTiaoKuan = finder.castView(view, R.id.tv_tiaokuan, "field 'tvTiaoKuan'");
  }

  @Override public void unbind(T target) {
    target.tvTiaoKuan = null;
  }
}
