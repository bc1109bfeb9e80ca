/*
 * Registers itself as the refresh layout's delegate, installs the normal header and footer view
 * holder, and forwards pull-to-refresh and load-more events to the page's callback. autoRefresh
 * starts the same path as a user pull, so the page's onBGARefresh handles both.
 */
package com.galridex.live.datebase.helper;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

/**
 * 下拉刷新、上拉加载更多，把 BGARefreshLayout 的回调转给列表页面
 */
public class BGARefreshHelper implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private BGARefreshLayout mRefreshLayout;

    private BGARefreshCallBack mCallBack;

    /**
     * @param loadMoreEnabled 是否有加载更多
     */
    public BGARefreshHelper(BGARefreshLayout refreshLayout, BGARefreshCallBack callBack, boolean loadMoreEnabled) {
        mRefreshLayout = refreshLayout;
        mCallBack = callBack;
        // Replaces any delegate set on this layout before.
        mRefreshLayout.setDelegate(this);
        // loadMoreEnabled goes to the view holder, which decides whether a load-more footer is
        // offered.
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(refreshLayout.getContext(), loadMoreEnabled));
    }

    /**
     * 自动刷新：显示刷新头并回调 onBGARefresh
     */
    public void autoRefresh() {
        mRefreshLayout.beginRefreshing();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mCallBack.onBGARefresh(refreshLayout);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The result goes straight back to the layout, following the contract written on
        // onBGALoadMore.
        return mCallBack.onBGALoadMore(refreshLayout);
    }

    public interface BGARefreshCallBack {

        /**
         * 下拉刷新，加载完成后调用 refreshLayout.endRefreshing()
         */
        void onBGARefresh(BGARefreshLayout refreshLayout);

        /**
         * 加载更多，返回true表示正在加载(完成后调用 endLoadingMore())，false表示没有更多
         */
        boolean onBGALoadMore(BGARefreshLayout refreshLayout);
    }
}
