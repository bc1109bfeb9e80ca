// Stand-in for FlycoTabLayout's com.flyco.tablayout.SlidingTabLayout (2.x, built on the support
// ViewPager, is not served by any registry): a scrolling strip with one text tab per page of a
// ViewPager. Clicking a tab selects its page (onTabSelect) or, for the current page, reports
// onTabReselect; a page change marks its tab as the selected one (selected text white, the others
// translucent white, as the library's defaults).
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int TEXT_SELECT_COLOR = Color.parseColor("#ffffff");
    private static final int TEXT_UNSELECT_COLOR = Color.parseColor("#AAffffff");

    private final LinearLayout mTabsContainer;
    private ViewPager mViewPager;
    private OnTabSelectListener mListener;
    private int mCurrentTab;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        mViewPager = vp;
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        mCurrentTab = mViewPager.getCurrentItem();
        addTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        mViewPager.setCurrentItem(currentTab);
        updateTabSelection(currentTab);
    }

    private void addTabs() {
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = mTabsContainer.indexOfChild(v);
                    if (position == -1) {
                        return;
                    }
                    if (mViewPager.getCurrentItem() != position) {
                        mViewPager.setCurrentItem(position);
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        updateTabSelection(mCurrentTab);
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            boolean isSelect = i == position;
            tab.setSelected(isSelect);
            tab.setTextColor(isSelect ? TEXT_SELECT_COLOR : TEXT_UNSELECT_COLOR);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentTab = position;
        updateTabSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
