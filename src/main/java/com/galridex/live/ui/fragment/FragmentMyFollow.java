/*
 * Shows the channels the user follows, refreshed by pull-down, on first visibility and each time
 * the fragment becomes visible again. A refresh asks `UserInfoHelper` for the follow list. An
 * empty list or a failure shows an empty view that retries on tap. A new list is hashed and
 * redrawn only when its hash differs from the last one drawn. Load more is turned off, so the
 * whole list comes from a single request.
 */
package com.galridex.live.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.fast.library.adapter.multi.ItemViewProvider;
import com.fast.library.adapter.multi.Items;
import com.fast.library.adapter.multi.MultiTypeAdapter;
import com.fast.library.adapter.multi.MultiItem;
import com.fast.library.tools.ViewUtils;
import com.fast.library.utils.JsonUtils;
import com.fast.library.utils.MD5Utils;
import com.fast.library.utils.NetUtils;
import com.fast.library.utils.StringUtils;
import com.galridex.live.R;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.datebase.helper.BGARefreshHelper;
import com.galridex.live.datebase.helper.EmptyViewHelper;
import com.galridex.live.datebase.helper.RouteHelper;
import com.galridex.live.datebase.helper.UserInfoHelper;
import com.galridex.live.pojo.BannerBean;
import com.galridex.live.pojo.FollowInfo;
import com.galridex.live.ui.multi.item.ChannelItem;
import com.galridex.live.ui.multi.provider.BannerProvider;
import com.galridex.live.ui.multi.provider.ChannelProvider;
import com.galridex.live.utils.EventUtils;
import com.galridex.live.utils.GalriDexUtils;
import com.galridex.live.utils.interfaces.OnScrollListener;

import java.util.ArrayList;

/**
 * 我的关注
 */
public class FragmentMyFollow extends FragmentBase implements BGARefreshHelper.BGARefreshCallBack, EmptyViewHelper.OnEmptyViewClickListener, OnScrollListener {

    protected RecyclerView mRecyclerView;
    protected BGARefreshLayout mBGARefreshLayout;
    protected BGARefreshHelper mBGAHelper;
    protected EmptyViewHelper mEmptyViewHelper;
    protected View emptyView;
    protected View viewBGA;

    private MultiTypeAdapter mAdapter;
    private BannerProvider mBannerProvider;
    /**
     * MD5 of the JSON of the follow list last drawn; null until the first non-empty result.
     */
    private String oldMd5;

    @Override
    protected int getRootViewResID() {
        return R.layout.base_pull_refresh_list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner provider registered itself for banner events; it goes with the list.
        EventUtils.unRegisterEventBus(mBannerProvider);
    }

    @Override
    protected void onInitCreateView(View v) {
        mRecyclerView = (RecyclerView) ViewUtils.findView(v, R.id.recycler_view);
        mBGARefreshLayout = (BGARefreshLayout) ViewUtils.findView(v, R.id.bga_refresh);
        emptyView = ViewUtils.findView(v, R.id.empty_view);
        viewBGA = ViewUtils.findView(v, R.id.view_bga);
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        initBGARefresh();
        initAdapter();
        autoRefresh();
    }

    @Override
    protected void onUserVisible() {
        // Runs a full refresh each time the fragment becomes visible again after the first time;
        // the MD5 check in `loadData` keeps an unchanged list from being redrawn.
        autoRefresh();
    }

    private void initAdapter() {
        // Starts empty. `BannerBean` is registered below, but no banner item is ever added to this
        // list.
        mAdapter = new MultiTypeAdapter(new Items());

        ChannelProvider provider = new ChannelProvider();
        provider.setOnItemClickListener(new ItemViewProvider.OnItemClickListener<MultiItem>() {
            @Override
            public void onItemClick(int position, MultiItem item) {
                if (item instanceof ChannelItem) {
                    ChannelItem channelItem = (ChannelItem) item;
                    // 判断是否在黑屋里
                    if (!GalriDexUtils.isInBlackHouse(channelItem.channelName)) {
                        RouteHelper.startMasterRoom(mActivity, channelItem.channelName, channelItem.channelImage);
                    }
                }
            }
        });
        mAdapter.register(BannerBean.class, mBannerProvider = new BannerProvider());
        mAdapter.register(ChannelItem.class, provider);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy < 0) {// 上下滚动
                    onScrolledUp();
                } else if (dy > 0) {
                    onScrolledDown();
                }
            }
        });
    }

    private void initBGARefresh() {
        // The false flag goes with `onBGALoadMore` returning false: this list has no paging.
        mBGAHelper = new BGARefreshHelper(mBGARefreshLayout, this, false);
        mEmptyViewHelper = new EmptyViewHelper(emptyView, viewBGA);
        mEmptyViewHelper.setOnEmptyViewClickListener(this);
    }

    public void autoRefresh() {
        if (NetUtils.isNetworkAvailable()) {
            mBGAHelper.autoRefresh();
        } else {
            mEmptyViewHelper.loadFail(R.string.net_error);
        }
    }

    /**
     * Does nothing until a failed load in `loadData` installs a listener that retries.
     */
    @Override
    public void onClickEmptyView(View v) {

    }

    @Override
    public void onBGARefresh(BGARefreshLayout refreshLayout) {
        loadData(refreshLayout);
    }

    public void loadData(final BGARefreshLayout refreshLayout) {
        UserInfoHelper.getUserFollows(new XLoadListener<ArrayList<FollowInfo>>() {
            @Override
            public void onFail(int code, String errorMsg) {
                mEmptyViewHelper.loadFail(R.string.empty_no_follows);
                // Replaces this fragment as the empty-view listener, so from now on a tap runs
                // `autoRefresh` with its network check.
                mEmptyViewHelper.setOnEmptyViewClickListener(new EmptyViewHelper.OnEmptyViewClickListener() {
                    @Override
                    public void onClickEmptyView(View v) {
                        autoRefresh();
                    }
                });
            }

            @Override
            public void onSucc(ArrayList<FollowInfo> mTDatas) {
                // An empty follow list is handled like a failure, through `onFail(-1, "")`, so it
                // shows the no-follows empty view.
                if (!mTDatas.isEmpty()) {
                    // 数据未变化时不刷新列表
                    String newMd5 = MD5Utils.md5(JsonUtils.toJson(mTDatas));
                    // Equal JSON gives an equal hash, so an unchanged list skips
                    // `mAdapter.refresh` and keeps the rows and scroll position as they are.
                    if (!StringUtils.isEquals(oldMd5, newMd5)) {
                        oldMd5 = newMd5;
                        Items items = new Items();
                        items.addAll(ChannelItem.convertFollow(mTDatas));
                        mAdapter.refresh(items);
                    }
                    // Runs whether or not the list was redrawn, so the empty view is hidden after
                    // any non-empty result.
                    mEmptyViewHelper.loadSuccess();
                } else {
                    onFail(-1, "");
                    
                }
            }

            @Override
            public void onFinish() {
                // Stops the pull-down spinner after the request completes.
                refreshLayout.endRefreshing();
            }
        });
    }

    @Override
    public boolean onBGALoadMore(BGARefreshLayout refreshLayout) {
        // Always false, so the refresh layout never loads further pages here.
        return false;
    }

    @Override
    public void onScrolledDown() {
    }

    @Override
    public void onScrolledUp() {
    }
}
