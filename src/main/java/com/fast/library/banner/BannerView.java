/*
 * Shows a ViewPager of pages built by a HolderCreator, with a row of indicator dots at the bottom
 * centre and optional timed page turning. When looping, the adapter reports the page count times
 * LOOP_MULTIPLE, maps each position back with modulo and starts in the middle; the indicator uses
 * the same modulo. While turning is on, a self-reposting Runnable advances one page per interval.
 * Touch events pause it on press and restart it on release. setPages and setCanLoop install a new
 * adapter and jump to the start position.
 */
package com.fast.library.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fast.library.banner.holder.Holder;
import com.fast.library.banner.holder.HolderCreator;
import com.fast.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播控件：ViewPager 加底部居中的页面指示点。
 * setPages 设置页面，startTurning 开始自动翻页，setCanLoop 决定是否首尾相接循环
 */
public class BannerView extends RelativeLayout {

    /**
     * 循环时页数放大的倍数，从中间开始显示，左右都能一直翻
     */
    private static final int LOOP_MULTIPLE = 300;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicatorLayout;
    private List<?> mPages = new ArrayList<>();
    private HolderCreator mHolderCreator;
    private boolean canLoop = true;
    /**
     * Flag that the turning task checks before each step. Clearing it together with
     * removeCallbacks stops the loop.
     */
    private boolean turning = false;
    /**
     * Interval in milliseconds, kept so that a touch release can restart turning with the same
     * delay.
     */
    private long turningTime;
    private int mSelectedRes;
    private int mNormalRes;

    private final Runnable mTurningTask = new Runnable() {
        @Override
        public void run() {
            if (turning && mViewPager.getAdapter() != null) {
                int next = mViewPager.getCurrentItem() + 1;
                // At the end of the stretched range, the pager jumps back to the middle without
                // animation. Without looping, ViewPager clamps a setCurrentItem past the last
                // page, so the pager stays on the last page.
                if (canLoop && next >= mViewPager.getAdapter().getCount()) {
                    mViewPager.setCurrentItem(getStartPosition(), false);
                } else {
                    mViewPager.setCurrentItem(next);
                }
                // The task reposts itself, so one startTurning keeps a single chain running until
                // stopTurning removes it.
                postDelayed(this, turningTime);
            }
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorLayout = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.bottomMargin = UIUtils.dp2px(8);
        addView(mIndicatorLayout, params);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        if (mViewPager.getAdapter() != null) {
            // A new adapter is installed because getCount depends on canLoop. If no pages have
            // been set yet, only the flag changes.
            mViewPager.setAdapter(new BannerAdapter());
            mViewPager.setCurrentItem(getStartPosition(), false);
        }
    }

    /**
     * 设置页面：每一页由 creator 创建的 Holder 显示 data 里对应的一项
     */
    public <T> BannerView setPages(HolderCreator creator, List<T> data) {
        mHolderCreator = creator;
        mPages = data;
        mViewPager.setAdapter(new BannerAdapter());
        mViewPager.setCurrentItem(getStartPosition(), false);
        // Re-applies the stored dot images so the indicator row matches the new page count.
        setPageIndicator(mSelectedRes, mNormalRes);
        return this;
    }

    /**
     * 设置指示点：选中页和其它页的图片
     */
    public BannerView setPageIndicator(int selectedRes, int normalRes) {
        mSelectedRes = selectedRes;
        mNormalRes = normalRes;
        mIndicatorLayout.removeAllViews();
        // When both resources are 0 there is no indicator: the row stays empty and updateIndicator
        // returns early.
        if (selectedRes == 0 && normalRes == 0) {
            return this;
        }
        int padding = UIUtils.dp2px(3);
        for (int i = 0; i < mPages.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(padding, 0, padding, 0);
            mIndicatorLayout.addView(dot);
        }
        updateIndicator();
        return this;
    }

    /**
     * 开始自动翻页，time 为翻页间隔（毫秒）
     */
    public BannerView startTurning(long time) {
        // Any pending step is removed first, so repeated calls never run two chains.
        stopTurning();
        turning = true;
        turningTime = time;
        postDelayed(mTurningTask, time);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(mTurningTask);
    }

    /**
     * 手指按住时暂停自动翻页，松开后继续
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (turning) {
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(mTurningTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // After release, the next turn waits a full interval.
                startTurning(turningTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private int getStartPosition() {
        // Middle of the stretched range. With 4 pages and LOOP_MULTIPLE 300, the count is 1200 and
        // the start is 600, and 600 % 4 = 0 is the first real page.
        return canLoop ? mPages.size() * (LOOP_MULTIPLE / 2) : 0;
    }

    private void updateIndicator() {
        if (mIndicatorLayout.getChildCount() == 0 || mPages.isEmpty()) {
            return;
        }
        // Maps a stretched position to its real page; for example, 601 % 4 = 1 with 4 pages. The
        // early return above keeps an empty page list from dividing by zero.
        int current = mViewPager.getCurrentItem() % mPages.size();
        for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
            ((ImageView) mIndicatorLayout.getChildAt(i)).setImageResource(i == current ? mSelectedRes : mNormalRes);
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return canLoop ? mPages.size() * LOOP_MULTIPLE : mPages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int realPosition = position % mPages.size();
            // A new holder and view are created for each instantiated position, and nothing is
            // reused across positions.
            Holder holder = mHolderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.convert(getContext(), realPosition, mPages.get(realPosition));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object returned from instantiateItem is the page view itself.
            return view == object;
        }
    }
}
