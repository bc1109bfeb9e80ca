/*
 * Start and end callbacks that AnimHelper calls, without passing the Animation.
 */
package com.fast.library.view.anim;

/**
 * 动画开始 / 结束回调
 */
public interface AnimListener {

    void onAnimationStart();

    void onAnimationEnd();
}
