/*
 * Copies ActivityAbout's three text views from the layout into its fields when binding, and clears
 * them on unbind; no listeners are attached here.
 */
package com.galridex.live.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galridex.live.R;

public class ActivityAbout$$ViewBinder<T extends ActivityAbout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout that lacks one of these ids fails binding instead of
    // leaving a field null.
    view = finder.findRequiredView(source, R.id.tv_about_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_about_version, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.tv_about_galridex, "field 'tvGalriDex'");
    target.tvGalriDex = finder.castView(view, R.id.tv_about_galridex, "field 'tvGalriDex'");
    view = finder.findRequiredView(source, R.id.tv_office_qq, "field 'tvOfficeQQ'");
    target.tvOfficeQQ = finder.castView(view, R.id.tv_office_qq, "field 'tvOfficeQQ'");
  }

  @Override public void unbind(T target) {
    target.tvVersion = null;
    target.tvGalriDex = null;
    target.tvOfficeQQ = null;
  }
}
