package com.galridex.live.mvp.view;

import com.galridex.live.mvp.BaseView;

/**
 * 宵币排行
 */
public interface MoneyRankView extends BaseView {

    /**
     * 初始化排行榜的tab和ViewPager
     */
    void initRankingView();
}
