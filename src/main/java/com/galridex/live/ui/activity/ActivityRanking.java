/*
 * Tabbed screen whose pages come from the Fragment class names in the "title_list" extra and whose
 * title comes from the "TITLE_RANK" extra. The presenter is created by a Loader, and in
 * onInitStart it is attached first. It then turns the names into pages for a fixed-mode TabLayout
 * backed by a ViewPager, and draws the indicator line sized to the page count.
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
import com.galridex.live.mvp.presenter.RankPresenter;
import com.galridex.live.mvp.view.RankView;
import com.galridex.live.ui.adapter.FragmentAdapter;

import java.util.ArrayList;

/**
 * 排行榜 / 直播管理：标签页由 "title_list" 里的 Fragment 类名生成，标题是 "TITLE_RANK"
 */
@ContentView(value = R.layout.activity_ranking)
public class ActivityRanking extends ActivityBase<RankPresenter> implements RankView {

    @Bind(R.id.rankTabLayout)
    TabLayout mTabLayout;

    @Bind(R.id.ranking_pager)
    ViewPager mViewPager;

    @Bind(R.id.rl_ranking_line)
    RelativeLayout rlRankingLine;

    private ArrayList<String> mTitleList;
    private String mTitle;

    @Override
    public ActivityCommon getActivity() {
        return this;
    }

    @Override
    public void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // Read here because onInitStart passes mTitleList to the presenter; the list or the title
        // can be null if the caller omits them.
        mTitleList = intent.getStringArrayListExtra("title_list");
        mTitle = intent.getStringExtra("TITLE_RANK");
    }

    @Override
    public Loader<RankPresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<RankPresenter>(this, new PresenterFactory<RankPresenter>() {
            @Override
            public RankPresenter create() {
                return new RankPresenter();
            }
        });
    }

    @Override
    public void onInitStart() {
        // Must come before the presenter is used so that its mActivityCommon is set.
        getPresenter().attachView(this);
        mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), getActivity(),
                getPresenter().getTableRank(mTitleList)));
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The adapter must already be set, because tabs are created from the pager's adapter
        // titles.
        mTabLayout.setupWithViewPager(mViewPager);
        // The limit equals the page count, so every page stays in memory and switching tabs does
        // not recreate fragments.
        mViewPager.setOffscreenPageLimit(mViewPager.getAdapter().getCount());
        // The line is laid out for the same count as the tabs, for example three tabs give three
        // slots.
        getPresenter().initTableLine(rlRankingLine, mViewPager.getAdapter().getCount());
    }

    @Override
    public String setToolbarTitleStr() {
        return mTitle;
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
