/*
 * Shows the home channel list: a banner row followed by channel rows, with pull-to-refresh and
 * page-by-page loading. The first time the fragment becomes visible it builds the refresh helpers,
 * then the adapter, then starts a refresh, because the refresh path needs all three. A refresh
 * (`loadData`) resets paging, fetches banners and posts them as an event, and replaces the list
 * with page 0. Load more (`onBGALoadMore`) fetches the next page and appends it until a short page
 * ends paging. A bus event can also trigger a refresh from outside.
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
import com.fast.library.tools.EventMessage;
import com.fast.library.tools.ViewUtils;
import com.fast.library.utils.NetUtils;
import com.fast.library.utils.UIUtils;
import com.galridex.live.R;
import com.galridex.live.datamanager.DataManager;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.datebase.helper.BGARefreshHelper;
import com.galridex.live.datebase.helper.EmptyViewHelper;
import com.galridex.live.datebase.helper.RouteHelper;
import com.galridex.live.pojo.BannerBean;
import com.galridex.live.pojo.Channel;
import com.galridex.live.ui.multi.item.ChannelItem;
import com.galridex.live.ui.multi.provider.BannerProvider;
import com.galridex.live.ui.multi.provider.ChannelProvider;
import com.galridex.live.utils.EventUtils;
import com.galridex.live.utils.GalriDexUtils;
import com.galridex.live.utils.interfaces.OnScrollListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页-》频道列表
 */
public class FragmentMasterList extends FragmentBase implements BGARefreshHelper.BGARefreshCallBack, EmptyViewHelper.OnEmptyViewClickListener, OnScrollListener {

    protected RecyclerView mRecyclerView;
    protected BGARefreshLayout mBGARefreshLayout;
    protected BGARefreshHelper mBGAHelper;
    protected EmptyViewHelper mEmptyViewHelper;
    protected View emptyView;
    protected View viewBGA;

    /**
     * The list always starts with one `BannerBean` placeholder row. `loadData` replaces the whole
     * list and `onBGALoadMore` appends to it.
     */
    private MultiTypeAdapter mAdapter;
    /**
     * Kept in a field so that `onDestroyView` can unregister it from the event bus.
     */
    private BannerProvider mBannerProvider;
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
        // Order matters: `autoRefresh` uses `mBGAHelper` and `mEmptyViewHelper`, and the refresh
        // callback writes into `mAdapter`, so both must exist before the refresh starts.
        initBGARefresh();
        initAdapter();
        autoRefresh();
    }
    
    private void initAdapter() {
        Items items = new Items();
        // The placeholder holds no data; it only reserves the top row so that `BannerProvider` has
        // a position to draw the banner in.
        items.add(new BannerBean());
        mAdapter = new MultiTypeAdapter(items);
        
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
        // A negative dy calls `onScrolledUp` and a positive dy calls `onScrolledDown`. A zero dy
        // calls neither; both hooks are empty in this class.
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
        mBGAHelper = new BGARefreshHelper(mBGARefreshLayout, this, true);// 加载更多功能
        mEmptyViewHelper = new EmptyViewHelper(emptyView, viewBGA);
        mEmptyViewHelper.setOnEmptyViewClickListener(this);
    }

    @Override
    public void onClickEmptyView(View v) {
        // Hides the empty view first so the refresh layout is visible again, then reloads directly
        // without the network check in `autoRefresh`.
        mEmptyViewHelper.loadSuccess();
        loadData(mBGARefreshLayout);
    }
    public void autoRefresh() {
        // With no network no request is made and the empty view shows the network error, so
        // pull-to-refresh is never started while offline.
        if (NetUtils.isNetworkAvailable()) {
            mBGAHelper.autoRefresh();
        } else {
            mEmptyViewHelper.loadFail(R.string.net_error);
        }
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }
    // 收到刷新事件时重新加载列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshHomeData(EventMessage<String> event) {
        // Only the "to_refresh_main_master_list" key triggers a reload; any other
        // `EventMessage<String>` on the bus is ignored here.
        if (EventUtils.isMyEvent("to_refresh_main_master_list", event)) {
            autoRefresh();
        }
    }
    //刷新
    public void loadData(final BGARefreshLayout refreshLayout) {
        // 下拉刷新 offset 重置
        offset = 0;
        // Clearing `isOver` turns load more back on after an earlier short page had stopped
        // paging.
        isOver = false;
        // The banner request runs alongside the channel request. Its failures are ignored, so the
        // banner shown keeps its last content.
        DataManager.getBanner(new XLoadListener<ArrayList<BannerBean>>() {
            @Override
            public void onFail(int code, String errorMsg) {
            }
            @Override
            public void onSucc(ArrayList<BannerBean> mTDatas) {
                ArrayList<BannerBean> banner = new ArrayList<>();
                for (BannerBean mTData : mTDatas) {
                    // Only entries whose `isMyPlate()` is true are kept. The result goes out as
                    // the "to_refresh_main_banner" event and is not put into the adapter.
                    if (mTData.isMyPlate()) {
                        banner.add(mTData);
                    }
                }
                EventUtils.postData("to_refresh_main_banner", banner);
            }
        });
        DataManager.channelsList(offset, new XLoadListener<ArrayList<Channel>>() {
            @Override
            public void onFail(int code, String errorMsg) {
                // A failure while the network is up shows the list-empty message; a failure while
                // offline shows the network error.
                if (NetUtils.isNetworkAvailable()) {
                    mEmptyViewHelper.loadFail(R.string.main_master_list_empty);
                } else {
                    mEmptyViewHelper.loadFail(R.string.net_error);
                }
            }

            @Override
            public void onSucc(ArrayList<Channel> mTDatas) {
                Items items = new Items();
                // The rebuilt list again leads with the banner placeholder, and it replaces every
                // page appended so far by load more.
                items.add(new BannerBean());
                items.addAll(ChannelItem.convert(mTDatas));
                mAdapter.refresh(items);
                mEmptyViewHelper.loadSuccess();
            }

            @Override
            public void onFinish() {
                // Stops the pull-down spinner that the refresh layout started.
                refreshLayout.endRefreshing();
            }
        });
    }

    /**
     * Page counter sent to `channelsList`: 0 after a refresh, then one higher for each load more.
     */
    private int offset = 0;
    /**
     * Set once a page comes back shorter than `offsetLen`; while it is set, load more makes no
     * request.
     */
    private boolean isOver = false;
    /**
     * Page-size threshold: a page with fewer than 5 channels is treated as the last one.
     */
    private int offsetLen = 5;

    @Override
    public void onBGARefresh(BGARefreshLayout refreshLayout) {
        loadData(refreshLayout);
    }

    
    @Override
    public boolean onBGALoadMore(final BGARefreshLayout refreshLayout) {
        if (!isOver) {
        	// The counter is raised before the request is sent; `onFail` lowers it again.
        	offset++;
            DataManager.channelsList(offset, new XLoadListener<ArrayList<Channel>>() {
                @Override
                public void onStart() {
                    mActivity.showLoading(UIUtils.getString(R.string.loading), true, true);
                }

                @Override
                public void onFail(int code, String errorMsg) {
                    // Rolls back the counter so the next attempt asks for the same page. For
                    // example, offset 2 goes to 3, the request fails, offset returns to 2, and the
                    // next load more requests 3 again.
                    offset--;
                }

                @Override
                public void onSucc(ArrayList<Channel> mTDatas) {
                    int total2 = mTDatas.size();
                    // For example, a page of 3 channels is fewer than 5, so `isOver` is set and
                    // the next call takes the else branch.
                    if (total2 < offsetLen) {
                        isOver = true;
                    }
                    // An empty page appends nothing, but it still sets `isOver` through the check
                    // above.
                    if (total2 > 0) {
                        ArrayList<ChannelItem> convert = ChannelItem.convert(mTDatas);
                        mAdapter.addAll(convert);
                        mEmptyViewHelper.loadSuccess();
                    }
                }

                @Override
                public void onFinish() {
                    refreshLayout.endLoadingMore();
                    mActivity.dismissLoading();
                }

            });
            // Returning true tells the refresh layout that loading is under way. The else branch
            // ends loading at once and returns false because there are no more pages.
            return true;
        } else {
            refreshLayout.endLoadingMore();
            return false;
        }
    }

    @Override
    public void onScrolledDown() {
    }

    @Override
    public void onScrolledUp() {
    }
}
