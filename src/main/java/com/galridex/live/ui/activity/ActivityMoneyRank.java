/*
 * Shows a wealth ranking as tabs over a pager, with a MoneyRankPresenter supplied through a
 * Loader. The "xmoney_rank" intent extra is passed to the presenter's getTableRank to build the
 * pages. onInitStart attaches the view, builds the pager and tabs, and then hands the line layout
 * and page count to the presenter.
 */
package com.galridex.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.fast.library.ui.ContentView;
import com.fast.mvp.loader.PresenterFactory;
import com.fast.mvp.loader.PresenterLoader;
import com.galridex.live.R;
import com.galridex.live.mvp.presenter.MoneyRankPresenter;
import com.galridex.live.mvp.view.MoneyRankView;
import com.galridex.live.ui.adapter.FragmentAdapter;

/**
 * <b>包名：</b>：com.galridex.live.ui.activity<br>
 * <b>文件名：所属的类名</b>：ActivityMoneyRank<br>
 * <b>概要：</b> 财富排行榜<br>
 */
@ContentView(value = R.layout.activity_ranking)
public class ActivityMoneyRank extends ActivityBase<MoneyRankPresenter> implements MoneyRankView {

    /**
     * Null when the "xmoney_rank" extra is absent; it is passed to getTableRank unchanged.
     */
    String message;
    @Bind(R.id.rankTabLayout)
    TabLayout mTabLayout;

    @Bind(R.id.ranking_pager)
    ViewPager mViewPager;

    @Bind(R.id.rl_ranking_line)
    RelativeLayout rlRankingLine;

    @Override
    public ActivityCommon getActivity() {
        return this;
    }

    @Override
    public void getIntentData(Intent intent) {
        super.getIntentData(intent);
        message = intent.getStringExtra("xmoney_rank");
    }

    @Override
    public void initRankingView() {
        mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), getActivity(),
                getPresenter().getTableRank(message)));
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(mViewPager);
        // Setting the offscreen limit to the page count keeps every page alive, so switching tabs
        // does not rebuild a ranking.
        mViewPager.setOffscreenPageLimit(mViewPager.getAdapter().getCount());
        // Tapping a tab moves the pager to the same position; unselect and reselect events are
        // ignored.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public Loader<MoneyRankPresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<MoneyRankPresenter>(this, new PresenterFactory<MoneyRankPresenter>() {
            @Override
            public MoneyRankPresenter create() {
                return new MoneyRankPresenter();
            }
        });
    }


    @Override
    public void onInitStart() {
        getPresenter().attachView(this);
        initRankingView();
        // This must follow initRankingView, because before setAdapter runs, getAdapter returns
        // null and there is no page count to read.
        getPresenter().initTableLine(rlRankingLine, mViewPager.getAdapter().getCount());
    }

    @Override
    public int setToolbarTitleRes() {
        return R.string.main_ranking_money_title;
    }

    @Override
    public boolean showToolbar() {
        return true;
    }

    @Override
    public boolean showToolbarBack() {
        return true;
    }

}
