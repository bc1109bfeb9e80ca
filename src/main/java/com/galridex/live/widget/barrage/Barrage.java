/*
 * Shows queued items as messages that slide from right to left across one of two rows, which are
 * inflated into the parent group. addBarrage offers each item to a concurrent queue, and
 * startCycleBarrage polls one item for whichever row's Boolean tag marks it idle. loadBarrage
 * inflates and binds a view through the holder, then animates it off-screen over
 * BarrageConfig.DURATION. When the animation ends, the row is freed and the next item is pulled.
 * onDestory empties the queue and the parent group.
 */
package com.galridex.live.widget.barrage;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.fast.library.tools.ViewUtils;
import com.fast.library.utils.UIUtils;
import com.galridex.live.R;
import com.galridex.live.utils.listener.AnimListener;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 功能作用: 弹幕
 */
public class Barrage<T> {

    private ViewGroup mGroup;
    private BarrageHolder<T> mHolder;

    private LinearLayout llOne;
    private LinearLayout llTwo;

    private ConcurrentLinkedQueue<T> queue;

    public Barrage(ViewGroup parent, BarrageHolder<T> holder) {
        this.mGroup = parent;
        this.mHolder = holder;
        initView();
    }

    /**
     * The view starts at the right screen edge and ends at minus its own width, so it fully leaves
     * on the left; e.g. screen 1080 and view 300 means 1380 px of travel.
     */
    private Animation createAnim(float width) {
        TranslateAnimation mAnim = new TranslateAnimation(UIUtils.getScreenWidth(), -width, 0, 0);
        mAnim.setDuration(BarrageConfig.DURATION);
        return mAnim;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Clears whatever the group held, so the two-row root is its only child.
        mGroup.removeAllViews();
        View mRoot = UIUtils.inflate(R.layout.item_galridex_barrage);
        llOne = (LinearLayout) ViewUtils.findView(mRoot, R.id.ll_barrage_one);
        llTwo = (LinearLayout) ViewUtils.findView(mRoot, R.id.ll_barrage_two);
        // tag 标记该行是否正在播放弹幕
        llOne.setTag(false);
        llTwo.setTag(false);
        mGroup.addView(mRoot);
    }

    private void loadBarrage(final LinearLayout llGroup, T t) {
        final View oneBarrageView = UIUtils.inflate(mHolder.getItemLayoutId());
        mHolder.convert(oneBarrageView, t);
        // The bound view's measured width sets the end offset of the slide.
        Animation animation = createAnim(UIUtils.getViewWidth(oneBarrageView));
        animation.setAnimationListener(new AnimListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                if (llGroup == null) return;
                llGroup.setTag(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (oneBarrageView == null || llGroup == null) return;
                llGroup.removeView(oneBarrageView);
                llGroup.setTag(false);
                // Freeing a row immediately pulls the next queued item, so each row plays at most
                // one item at a time.
                startCycleBarrage();
            }

        });
        // The row is marked busy before the animation starts, so another addBarrage call before
        // onAnimationStart cannot pick this row too.
        llGroup.setTag(true);
        llGroup.addView(oneBarrageView);
        oneBarrageView.startAnimation(animation);
    }

    private void startCycleBarrage() {
        // llTwo is always tried first and llOne only when llTwo is busy; if both rows are busy,
        // the item waits in the queue until an animation ends.
        if (!(boolean) llTwo.getTag()) {
            T t = queue.poll();
            if (t != null) {
                loadBarrage(llTwo, t);
            }
        } else if (!(boolean) llOne.getTag()) {
            T t = queue.poll();
            if (t != null) {
                loadBarrage(llOne, t);
            }
        }
    }

    public void addBarrage(T barrage) {
        // The queue is created lazily, and again after onDestory has nulled it.
        if (queue == null) {
            queue = new ConcurrentLinkedQueue<>();
        }
        queue.offer(barrage);
        startCycleBarrage();
    }


    public void onDestory() {
        if (queue != null) {
            queue.clear();
            queue = null;
        }
        mGroup.removeAllViews();
    }

}
