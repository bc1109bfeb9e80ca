/*
 * Applies duration, fill mode and listener from Options to an animation built by AnimFactory,
 * starts it on the target and returns it. inAnim makes the target visible first; outAnim leaves
 * visibility as it is, so hiding after a fly-out is left to the listener or fillAfter. Start and
 * end are forwarded, repeat is ignored.
 */
package com.fast.library.view.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;

/**
 * 按 Options 在 target 上播放飞入 / 飞出动画，并把开始、结束回调给 listener
 */
public final class AnimHelper {

    private AnimHelper() {
    }

    /**
     * 动画参数
     */
    public static class Options {
        /**
         * Must be non-null; both entry points call methods on it.
         */
        public View target;
        public long duration;
        public Interpolator interpolator;
        /**
         * When true the final transform stays after the end; a flown-out view then stays drawn
         * off-screen while still VISIBLE.
         */
        public boolean fillAfter;
        /**
         * Optional; null is checked in each callback.
         */
        public AnimListener listener;
    }

    /**
     * 从左边飞入，target 先设为可见，立即开始播放
     */
    public static Animation inAnim(Options options) {
        // Made visible before starting, because a view that is not visible is not drawn and the
        // animation would not be seen.
        options.target.setVisibility(View.VISIBLE);
        return start(AnimFactory.createFlyIn(options.interpolator), options);
    }

    /**
     * 向左边飞出，立即开始播放
     */
    public static Animation outAnim(Options options) {
        return start(AnimFactory.createFlyOut(options.interpolator), options);
    }

    private static Animation start(Animation animation, final Options options) {
        // Milliseconds; 0 makes the animation finish at once.
        animation.setDuration(options.duration);
        animation.setFillAfter(options.fillAfter);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (options.listener != null) {
                    options.listener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (options.listener != null) {
                    options.listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // startAnimation replaces any animation already running on the target.
        options.target.startAnimation(animation);
        return animation;
    }
}
