/*
 * Shows a login screen with two tab pages, one per login fragment, under a toolbar whose
 * right-hand text opens registration. onInitStart puts the page list from getTableRank into a
 * FragmentAdapter on the pager and ties the tab strip to that pager. It then draws thin vertical
 * dividers between the tabs with initTableLine, using the adapter's page count. The bound views
 * must already be set when onInitStart runs, because it uses them directly.
 */
package com.galridex.live.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.fast.library.tools.ViewUtils;
import com.fast.library.ui.ContentView;
import com.fast.library.utils.UIUtils;
import com.galridex.live.R;
import com.galridex.live.datebase.helper.RouteHelper;
import com.galridex.live.ui.adapter.FragmentAdapter;
import com.galridex.live.ui.adapter.ViewPageInfo;
import com.galridex.live.ui.fragment.FragmentLoginPhone;
import com.galridex.live.ui.fragment.FragmentLoginYzb;

import java.util.ArrayList;

/**
 * 用户登录
 */
@ContentView(R.layout.activity_ranking)
public class ActivityUserLogin extends ActivityXBase {

    @Bind(R.id.rankTabLayout)
    TabLayout mTabLayout;
    @Bind(R.id.ranking_pager)
    ViewPager mViewPager;
    @Bind(R.id.rl_ranking_line)
    RelativeLayout rlRankingLine;

    /**
     * Not bound by annotation: onCustomToolbar finds it by the toolbar's right-title id, so it
     * stays null before that call.
     */
    TextView tvRightRegister;

    public ArrayList<ViewPageInfo> getTableRank() {
        ArrayList<ViewPageInfo> lists = new ArrayList<>();
        // The string array must hold at least two titles; index 0 labels the FragmentLoginPhone
        // page and index 1 the FragmentLoginYzb page, and a shorter array throws
        // ArrayIndexOutOfBoundsException.
        String[] titleUserLogin = UIUtils.getStringArray(R.array.tab_user_login);
        lists.add(new ViewPageInfo(titleUserLogin[0], FragmentLoginPhone.class, null));
        lists.add(new ViewPageInfo(titleUserLogin[1], FragmentLoginYzb.class, null));
        return lists;
    }

    /**
     * 按屏幕宽度等分，在各tab之间绘制竖直分隔线
     */
    public void initTableLine(RelativeLayout rl, int count) {
        // rowX is the screen width split into count equal parts. For example, count 2 with a value of 1080
        // gives 540. count must be positive.
        float rowX = (UIUtils.getScreenWidth() * 1F / count);
        // i runs from 1 to count - 1, so a line sits at the right edge of every tab except the
        // last. For two tabs of 540 that is at 540 only.
        for (int i = 1; i < count; i++) {
            View viewLine = new View(rl.getContext());
            // Each divider is 0.2dp wide and -1 (MATCH_PARENT) tall, then inset 8dp at top and
            // bottom by the margins below.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(new ViewGroup.MarginLayoutParams(UIUtils.dp2px(0.2F), -1));
            // The float offset is truncated to int, so with a screen width of 1000 and three tabs
            // the lines sit at 333 and 666.
            layoutParams.setMargins((int) (rowX * i), UIUtils.dp2px(8.0F), 0, UIUtils.dp2px(8.0F));
            viewLine.setLayoutParams(layoutParams);
            int colorId = R.color.c_cacaca;
            viewLine.setBackgroundResource(colorId);

            rl.addView(viewLine);
        }
    }

    @Override
    protected void onCustomToolbar(Toolbar toolbar) {
        super.onCustomToolbar(toolbar);
        // The toolbar's right-hand text is made visible, labelled with the register string and
        // made to open the registration screen via RouteHelper.
        tvRightRegister = ViewUtils.findView(this, R.id.tv_toolbar_top_title_right);
        ViewUtils.visible(tvRightRegister);
        ViewUtils.setText(tvRightRegister, R.string.user_register);
        tvRightRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteHelper.startRegister(getActivityCommon());
            }
        });
    }

    @Override
    public void onInitStart() {
        mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), getActivityCommon(), getTableRank()));
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(mViewPager);
        // Selecting a tab moves the pager to the same position; unselect and reselect do nothing.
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
        // This must come after setAdapter, because the divider count is read from the adapter and
        // getAdapter() returns null until one is set.
        initTableLine(rlRankingLine, mViewPager.getAdapter().getCount());
    }

    /**
     * The toolbar title is the login string, and both the toolbar and the back button are shown.
     */
    @Override
    public int setToolbarTitleRes() {
        return R.string.user_login;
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
