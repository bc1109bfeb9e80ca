/*
 * Builds Android view animations for the gift display: a scale animation for the gift count,
 * loaded from a resource with a damping interpolator, and a fly-in animation that keeps its end
 * state.
 */
package com.galridex.live.manager.gift;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.fast.library.view.anim.AnimFactory;
import com.galridex.live.R;
import com.galridex.live.widget.DampingInterpolator;

/**
 * 自定义动画
 *
 */
public class GiftAnimator {

    /**
     * 礼物数量缩放动画
     */
    public static Animation scaleGiftNum(Context ctx,long duration) {
        Animation mAnimation = AnimationUtils.loadAnimation(ctx,R.anim.gift_room_master_num);
        mAnimation.setDuration(duration);
        // The damping interpolator shapes the loaded scale so the number overshoots and settles
        // instead of growing linearly.
        mAnimation.setInterpolator(new DampingInterpolator(10, 0.5f));
        return mAnimation;
    }

    public static Animation createFlyFromLtoR(long duration,Interpolator interpolator) {
        Animation mAnimation = AnimFactory.createFlyIn(interpolator);
        mAnimation.setDuration(duration);
        // Fill-after keeps the view at the animation's final position instead of snapping back
        // when it ends.
        mAnimation.setFillAfter(true);
        return mAnimation;
    }
}
