/*
 * Builds ObjectAnimator instances for a View through a chained Builder. setTarget, setPropertyName
 * and an optional setDuration fill the Builder. build(values) checks that a target and a property
 * are set, then creates a float animator that makes the target visible as it starts. The animator
 * is returned unstarted. The abstract AnimatorListener lets callers implement only onAnimationEnd.
 */
package com.galridex.live.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.fast.library.tools.ViewUtils;
import com.fast.library.utils.StringUtils;

public class AnimationUtils {
    /**
     * 修改的属性
     */
    public static final String translationX = "translationX";

    /**
     * Each constant names a float View property, such as setTranslationY, that ObjectAnimator
     * reaches through setPropertyName.
     */
    public static final String translationY = "translationY";

    public static final String scaleX = "scaleX";

    public static final String scaleY = "scaleY";

    public static final String rotation = "rotation";

    public static final String alpha = "alpha";

    /**
     * Animates builder.propertyName on builder.target over builder.duration; ViewUtils.visible is applied to
     * the target when the animation starts.
     */
    private static ObjectAnimator animat(final Builder builder, float... values) {
        // A single value animates from the property's current value to that value; several values
        // are used as keyframes in order.
        ObjectAnimator animator = ObjectAnimator.ofFloat(builder.target, builder.propertyName, values);
        animator.setDuration(builder.duration);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Making the target visible on start lets a view that was hidden before the
                // animation appear once it runs.
                ViewUtils.visible(builder.target);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animator;
    }


    /**
     * 使用链式创建anim object
     */
    public static class Builder {
        /**
         * 默认300毫秒
         */
        public long duration = 300;

        public String propertyName;

        public View target;

        /**
         * @param duration 毫秒
         * @return
         */
        public Builder setDuration(long duration) {
            // A zero or negative duration is ignored, so setDuration(0) keeps the 300 ms default
            // or any duration set earlier.
            if (duration > 0)
                this.duration = duration;
            return this;
        }

        /**
         * @param propertyName
         * @return
         */
        public Builder setPropertyName(String propertyName) {
            this.propertyName = propertyName;
            return this;
        }

        /**
         * @param target
         * @return
         */
        public Builder setTarget(View target) {
            this.target = target;
            return this;
        }

        /**
         * Each call creates a new animator with its own listener; the caller must call start() on
         * it.
         */
        public ObjectAnimator build(float... values) {
            if (target == null) {
                throw new RuntimeException("AnimationUtils 请绑定view");
            }
            if (StringUtils.isEmpty(propertyName)) {
                throw new RuntimeException("AnimationUtils 请指定propertyName");
            }
            return animat(this, values);
        }

    }

    /**
     * onAnimationEnd is not overridden here, so a subclass must implement it and may skip the
     * other three callbacks.
     */
    public static abstract class AnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

}
