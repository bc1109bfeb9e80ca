/*
 * Home screen with two swipeable tabs. On first visibility it applies fitsSystemWindows to the
 * root and builds a ViewPagerAdapter holding FragmentMasterList and FragmentMyFollow under titles
 * from tab_homt_title. It links the SlidingTabLayout to the pager and selects the first tab. Tab
 * selection goes through setCurrentTab, and the top icons open search and ranking through
 * RouteHelper. The views come from the ButterKnife binding in FragmentBase.onInitCreate.
 */
package com.galridex.live.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.fast.library.ui.ContentView;
import com.fast.library.utils.UIUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.galridex.live.R;
import com.galridex.live.datebase.helper.RouteHelper;
import com.galridex.live.ui.adapter.ViewPageInfo;
import com.galridex.live.ui.adapter.ViewPagerAdapter;
import com.galridex.live.utils.GalriDexUtils;

import java.util.ArrayList;

@ContentView(R.layout.fragment_home)
public class FragmentHome extends FragmentBase implements OnTabSelectListener {

  @Bind(R.id.home_tablayout)
  SlidingTabLayout tabLayoutHome;
  @Bind(R.id.home_viewpager)
  ViewPager homeVP;
  @Bind(R.id.rl_home)
  RelativeLayout rlHome;

  /**
   * Tab indices, which match the order the pages are added in initViewPager.
   */
  private static final int FRAGMENT_TUIJIAN = 0;
  private static final int FRAGMENT_GUANZHU = 1;
  ViewPagerAdapter mFragmentAdapter;



  private void initViewPager() {
    // The title array needs at least two entries, or reading mTitles[1] throws.
    String[] mTitles = UIUtils.getStringArray(R.array.tab_homt_title);
    ArrayList<ViewPageInfo> plateInfos = new ArrayList<>(mTitles.length);
    plateInfos.add(new ViewPageInfo(mTitles[0], FragmentMasterList.class, null));
    plateInfos.add(new ViewPageInfo(mTitles[1], FragmentMyFollow.class, null));
    // Uses the child fragment manager, so the nested pages belong to this fragment rather than to
    // the activity.
    mFragmentAdapter = new ViewPagerAdapter(getChildFragmentManager(), mActivity, plateInfos);
    homeVP.setAdapter(mFragmentAdapter);
    tabLayoutHome.setViewPager(homeVP);
    tabLayoutHome.setOnTabSelectListener(this);
  }

  private void setCurrentTab(int mType) {

    // Sets both the tab strip and the pager so they stay in step; any index other than 0 or 1 is
    // ignored.
    switch (mType) {
      case FRAGMENT_TUIJIAN:
        tabLayoutHome.setCurrentTab(FRAGMENT_TUIJIAN);
        homeVP.setCurrentItem(FRAGMENT_TUIJIAN);
        break;
      case FRAGMENT_GUANZHU:
        tabLayoutHome.setCurrentTab(FRAGMENT_GUANZHU);
        homeVP.setCurrentItem(FRAGMENT_GUANZHU);
        break;

    }

  }

  @OnClick({R.id.iv_home_top_search, R.id.iv_home_top_ranking})
  public void onBtnClick(View view) {

    switch (view.getId()) {
      case R.id.iv_home_top_search:// 搜索
        // mActivity is the host kept by FragmentBase and is null when the host is not an
        // ActivityBase.
        RouteHelper.startSearch(mActivity);

        break;
      case R.id.iv_home_top_ranking:// 排行榜
        RouteHelper.startRanking(mActivity);
        break;
    }
  }


  @Override
  protected void onFirstUserVisible() {
    super.onFirstUserVisible();
    GalriDexUtils.fitsSystemWindows(rlHome);
    initViewPager();
    setCurrentTab(FRAGMENT_TUIJIAN);
  }

  @Override
  protected void onUserVisible() {
    super.onUserVisible();
  }

  @Override
  public void onTabSelect(int position) {
    if (position == FRAGMENT_TUIJIAN) {
      setCurrentTab(FRAGMENT_TUIJIAN);
    } else if (position == FRAGMENT_GUANZHU) {
      setCurrentTab(FRAGMENT_GUANZHU);
    }

  }

  @Override
  public void onTabReselect(int position) {

  }
}
