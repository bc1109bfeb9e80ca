/*
 * ButterKnife binding for FragmentHome. bind finds the tab layout, view pager and root layout by
 * id and casts them into the target's fields. It then hooks the search and ranking icons to
 * target.onBtnClick through debounced listeners. unbind clears only the three fields, and the icon
 * listeners stay on their views.
 */
package com.galridex.live.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.flyco.tablayout.SlidingTabLayout;
import com.galridex.live.R;

public class FragmentHome$$ViewBinder<T extends FragmentHome> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView fails when the view with that id is not of the field's type.
    view = (View) finder.findRequiredView(source, R.id.home_tablayout, "field 'tabLayoutHome'");
    target.tabLayoutHome = (SlidingTabLayout) finder.castView(view, R.id.home_tablayout, "field 'tabLayoutHome'");
    view = (View) finder.findRequiredView(source, R.id.home_viewpager, "field 'homeVP'");
    target.homeVP = (ViewPager) finder.castView(view, R.id.home_viewpager, "field 'homeVP'");
    view = (View) finder.findRequiredView(source, R.id.rl_home, "field 'rlHome'");
    target.rlHome = (RelativeLayout) finder.castView(view, R.id.rl_home, "field 'rlHome'");
    // The two icons have no fields; they are looked up only to attach listeners, and a missing id
    // makes findRequiredView fail.
    view = (View) finder.findRequiredView(source, R.id.iv_home_top_search, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_home_top_ranking, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tabLayoutHome = null;
    target.homeVP = null;
    target.rlHome = null;
  }
}
