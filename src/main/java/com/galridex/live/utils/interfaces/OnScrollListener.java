/*
 * Callback for a scroll reported as going up or down.
 */
package com.galridex.live.utils.interfaces;

/**
 * 滚动回调
 */
public interface OnScrollListener {
    void onScrolledUp();
    void onScrolledDown();
}
