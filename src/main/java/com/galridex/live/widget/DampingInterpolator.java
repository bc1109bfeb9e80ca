/*
 * Interpolation curve for animations: a damped sine wave, shifted so that it starts at 0 and
 * settles around 1.
 */
package com.galridex.live.widget;

import android.view.animation.Interpolator;

/**
 * 阻尼回弹插值器：越过终点后来回振荡、幅度逐渐衰减，最后停在终点
 * f(t) = 2^(-damping*t) * sin((t - period/4) * 2π / period) + 1
 */
public class DampingInterpolator implements Interpolator {

    /**
     * 衰减系数，越大停得越快
     */
    private int mDamping;

    /**
     * 振荡周期(占动画时长的比例)，越小振荡次数越多
     */
    private float mPeriod;

    public DampingInterpolator(int damping, float period) {
        mDamping = damping;
        mPeriod = period;
    }

    @Override
    public float getInterpolation(float input) {
        // At input 0 the sine is sin(-π/2) = -1 and the factor is 1, so the output is 0. At input
        // 1 with damping 4 the amplitude is 2^-4 = 1/16, so the output ends within 1/16 of 1
        // rather than exactly on it.
        return (float) (Math.pow(2, -mDamping * input) * Math.sin((input - mPeriod / 4) * (2 * Math.PI) / mPeriod) + 1);
    }
}
