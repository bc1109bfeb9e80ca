/*
 * Single callback fired when more items should be loaded.
 */
package com.galridex.live.utils.listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
