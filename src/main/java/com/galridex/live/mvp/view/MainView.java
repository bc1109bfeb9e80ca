package com.galridex.live.mvp.view;

import android.support.v4.app.FragmentStatePagerAdapter;

import com.galridex.live.mvp.BaseView;

/**
 * 首页
 */
public interface MainView extends BaseView {

    /**
     * 设置首页ViewPager的Adapter
     */
    void initViewPagerData(FragmentStatePagerAdapter adapter);

    /**
     * 底部tab选中
     */
    void onTabSelected(int tagId);

    /**
     * 有新版本时显示提示
     */
    void showUpdateTip();
}
