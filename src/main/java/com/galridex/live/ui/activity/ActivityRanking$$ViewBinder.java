/*
 * Binds and clears ActivityRanking's tab layout, pager and indicator line through ButterKnife.
 */
package com.galridex.live.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.galridex.live.R;

public class ActivityRanking$$ViewBinder<T extends ActivityRanking> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView fails if the layout has no view with this id, so the ids must match
    // activity_ranking.
    target.mTabLayout = (TabLayout) finder.castView((View) finder.findRequiredView(source, R.id.rankTabLayout, "field 'mTabLayout'"), R.id.rankTabLayout, "field 'mTabLayout'");
    target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.ranking_pager, "field 'mViewPager'"), R.id.ranking_pager, "field 'mViewPager'");
    target.rlRankingLine = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_ranking_line, "field 'rlRankingLine'"), R.id.rl_ranking_line, "field 'rlRankingLine'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to its views after unbinding.
    target.mTabLayout = null;
    target.mViewPager = null;
    target.rlRankingLine = null;
  }
}
