/*
 * Shared interpolator instances for the animation helpers, so one object is reused across
 * animations instead of being created per call; FLY_IN uses OvershootInterpolator's default
 * tension.
 */
package com.fast.library.view.anim;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

/**
 * 常用插值器
 */
public final class AnimConstants {

    /**
     * 先加速后减速
     */
    public static final Interpolator DEFAULT = new AccelerateDecelerateInterpolator();
    /**
     * 减速
     */
    public static final Interpolator DECELERATE = new DecelerateInterpolator();
    /**
     * 匀速
     */
    public static final Interpolator LINEAR = new LinearInterpolator();
    /**
     * 飞入：冲过头一点再回弹
     */
    public static final Interpolator FLY_IN = new OvershootInterpolator();

    /**
     * Only constants live here, so the class is never instantiated.
     */
    private AnimConstants() {
    }
}
