/*
 * Gives empty repeat and start handlers, so subclasses of this abstract listener need only
 * implement onAnimationEnd.
 */
package com.galridex.live.utils.listener;

import android.view.animation.Animation;

/**
 * 对{@link Animation.AnimationListener}空实现
 */
public abstract class AnimListener implements Animation.AnimationListener {

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
