/*
 * Builds horizontal TranslateAnimations measured in multiples of the view's own width, for
 * AnimHelper's fly-in and fly-out; the vertical offset is always 0.
 */
package com.fast.library.view.anim;

import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

/**
 * 创建常用的补间动画
 */
public final class AnimFactory {

    private AnimFactory() {
    }

    /**
     * 从左边飞入：从自身宽度之外移动到原位置
     */
    public static Animation createFlyIn(Interpolator interpolator) {
        // -1 means one full width to the left: a 200 px wide view starts 200 px left of its
        // position and ends at 0.
        return createTranslateX(-1f, 0f, interpolator);
    }

    /**
     * 向左边飞出：从原位置移动到自身宽度之外
     */
    public static Animation createFlyOut(Interpolator interpolator) {
        return createTranslateX(0f, -1f, interpolator);
    }

    private static Animation createTranslateX(float fromX, float toX, Interpolator interpolator) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        // A null interpolator leaves the Animation default in place.
        if (interpolator != null) {
            animation.setInterpolator(interpolator);
        }
        return animation;
    }
}
