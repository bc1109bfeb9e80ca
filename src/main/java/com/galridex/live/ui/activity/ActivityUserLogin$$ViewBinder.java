/*
 * Connects ActivityUserLogin to its layout. bind looks up the tab strip, the pager and the divider
 * container by id in source, casts each view to its field type and stores it on the target. unbind
 * clears the same three fields so the activity no longer holds the views.
 */
package com.galridex.live.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galridex.live.R;

public class ActivityUserLogin$$ViewBinder<T extends ActivityUserLogin> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rankTabLayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.rankTabLayout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.ranking_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.ranking_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.rl_ranking_line, "field 'rlRankingLine'");
    target.rlRankingLine = finder.castView(view, R.id.rl_ranking_line, "field 'rlRankingLine'");
  }

  @Override
  public void unbind(T target) {
    target.mTabLayout = null;
    target.mViewPager = null;
    target.rlRankingLine = null;
  }
}
