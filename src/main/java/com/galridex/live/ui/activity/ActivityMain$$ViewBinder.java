/*
 * Binds ActivityMain's page pager and bottom tab bar from the layout by id into its fields, and
 * clears both fields again on unbind.
 */
package com.galridex.live.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.galridex.live.R;
import com.galridex.live.widget.MainBottomView;

public class ActivityMain$$ViewBinder<T extends ActivityMain> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView looks the view up in source by id and fails, naming the field, if it is
    // absent. castView then checks that the view is of the field's type before it is assigned.
    target.mainFragmentViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.main_fragment_viewpager, "field 'mainFragmentViewPager'"), R.id.main_fragment_viewpager, "field 'mainFragmentViewPager'");
    target.mTabLayout = (MainBottomView) finder.castView((View) finder.findRequiredView(source, R.id.main_tablayout, "field 'mTabLayout'"), R.id.main_tablayout, "field 'mTabLayout'");
  }

  @Override
  public void unbind(T target) {
    // Once these fields are null, the activity must not touch its views until bind runs again.
    target.mainFragmentViewPager = null;
    target.mTabLayout = null;
  }
}
