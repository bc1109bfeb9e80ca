/*
 * Shows recharge records page by page through ApiConfig.rechangeRecordList. loadData resets to
 * page 1, replaces the rows and keeps the response in moreInfoBean, whose total page count later
 * gates load-more. onBGALoadMore advances currentPage and asks checkLoadMore whether that page is
 * within the total. If it is, the next page's infos are appended to the adapter.
 */
package com.galridex.live.ui.fragment;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.fast.library.adapter.recycler.BaseRecyclerAdapter;
import com.galridex.live.R;
import com.galridex.live.datamanager.ApiConfig;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.pojo.RechangeBean;
import com.galridex.live.ui.adapter.RechangeAdapter;

/**
 * 充值记录
 *
 * @see RechangeAdapter
 * @see RechangeBean
 */
public class FragmentRechargeRecord extends FragmentBasePullList<RechangeBean> {

    private RechangeAdapter mRechangeAdapter;
    // 当前页
    private int currentPage = 1;
    /**
     * Latest first-page response, whose getTotolPage() limits load-more. It stays null until
     * loadData succeeds, so load-more is refused before then.
     */
    private RechangeBean moreInfoBean;

    /**
     * 判断是否要执行加载更多
     */
    public boolean checkLoadMore() {
        // With 3 total pages, pages 2 and 3 pass and page 4 fails; a total of 0 or less refuses
        // every load-more.
        return moreInfoBean != null && moreInfoBean.getTotolPage() > 0
                && currentPage <= moreInfoBean.getTotolPage();
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        mRechangeAdapter = new RechangeAdapter(mRecyclerView, null);
        return mRechangeAdapter;
    }

    @Override
    public void loadData(final BGARefreshLayout refreshLayout) {
        // A pull always restarts at the first page, so later load-more counts on from 1.
        currentPage = 1;
        ApiConfig.rechangeRecordList(currentPage, new XLoadListener<RechangeBean>() {
            @Override
            public void onFail(int code, String msgInfo) {
                mEmptyViewHelper.loadFail(R.string.empty_recharge_record);
            }

            @Override
            public void onFinish() {
                refreshLayout.endRefreshing();
            }

            @Override
            public void onSucc(RechangeBean obj) {
                moreInfoBean = obj;
                mEmptyViewHelper.loadSuccess();
                mRechangeAdapter.refresh(obj.infos);
            }
        });
    }

    @Override
    public boolean onBGALoadMore(final BGARefreshLayout refreshLayout) {
        // Advanced before the check, so checkLoadMore tests the page about to be requested. For
        // example, 1 becomes 2, which passes when the total is 2 or more.
        currentPage++;
        if (checkLoadMore()) {
            ApiConfig.rechangeRecordList(currentPage, new XLoadListener<RechangeBean>() {
                @Override
                public void onFail(int code, String msgInfo) {
                    // Steps back so the next load-more asks for the same page again.
                    currentPage--;
                }

                @Override
                public void onFinish() {
                    refreshLayout.endLoadingMore();
                }

                @Override
                public void onSucc(RechangeBean obj) {
                    // Appends rather than replaces, keeping earlier pages above the new rows.
                    mRechangeAdapter.addAll(obj.infos);
                }
            });
            // true means a request is in flight and its onFinish calls refreshLayout.endLoadingMore(); the
            // refusing branch calls endLoadingMore() itself.
            return true;
        } else {
            refreshLayout.endLoadingMore();
            return false;
        }
    }
}
