/*
 * Shows a paged list of gifts received during live broadcasts, using the same paging scheme as the
 * live log list. loadData fetches page 0 through DataManager.liveMoney, derives totalPage from
 * count and pagesize, and replaces the adapter data. onBGALoadMore fetches further pages while
 * currentPage is below totalPage and appends them. Each entry of the rows JSON becomes a
 * LiveMoneyBean, which LiveMoneyAdapter renders as gift name and quantity, sender, amount, time
 * and gift image. A refresh must succeed before load-more can request anything, since totalPage
 * starts at 0.
 */
package com.galridex.live.ui.fragment;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.fast.library.adapter.recycler.BaseRecyclerAdapter;
import com.fast.library.adapter.recycler.ViewHolder;
import com.fast.library.span.SpanItem;
import com.fast.library.span.SpanUtils;
import com.fast.library.utils.JsonUtils;
import com.fast.library.utils.StringUtils;
import com.fast.library.utils.UIUtils;
import com.galridex.live.R;
import com.galridex.live.datamanager.DataManager;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.pojo.LiveMoneyBean;
import com.galridex.live.utils.GalriDexUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentLiveMoney extends FragmentBasePullList<LiveMoneyBean> {
    private LiveMoneyAdapter mLiveAdapter;


    /**
     * Last page requested; reset to 0 by loadData and moved forward by onBGALoadMore.
     */
    private int currentPage = 0;
    /**
     * Set only from a reply whose count and pagesize are both non-zero.
     */
    private int totalPage = 0;

    @Override
    public BaseRecyclerAdapter createAdapter() {
        mLiveAdapter = new LiveMoneyAdapter(mRecyclerView, null);
        return mLiveAdapter;
    }

    @Override
    public String getFragmentTitle() {
        return UIUtils.getString(R.string.rank_title_live_money);
    }

    @Override
    public void loadData(final BGARefreshLayout refreshLayout) {
        currentPage = 0;

        DataManager.liveMoney(currentPage, new XLoadListener<String>() {
            @Override
            public void onSucc(String succMsg) {
                int count = JsonUtils.getInt(succMsg, "count");
                int pageSize = JsonUtils.getInt(succMsg, "pagesize");
                String rowsJson = JsonUtils.getString(succMsg, "rows");

                // The zero check prevents a division by zero and keeps the previous totalPage.
                // The last page may be short: count 45 and pagesize 20 give 3.
                if (count != 0 && pageSize != 0) {
                    totalPage = (count + pageSize - 1) / pageSize;
                }

                // With no rows field the list shows the empty-gift message, not an error.
                if (StringUtils.isEmpty(rowsJson)) {
                    mEmptyViewHelper.loadFail(R.string.empty_live_money);
                    return;
                }

                ArrayList<LiveMoneyBean> logBeans = (ArrayList<LiveMoneyBean>) new LiveMoneyBean().toList(rowsJson);
                if (logBeans != null && !logBeans.isEmpty()) {
                    mLiveAdapter.refresh(logBeans);
                    mEmptyViewHelper.loadSuccess();
                } else {
                    mEmptyViewHelper.loadFail(R.string.empty_live_money);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                mEmptyViewHelper.loadFail(errorMsg);
            }

            @Override
            public void onFinish() {
                refreshLayout.endRefreshing();
            }
        });
    }

    @Override
    public boolean onBGALoadMore(final BGARefreshLayout refreshLayout) {
        // Incremented before the test: with totalPage 2, the first call loads page 1 and the next
        // returns false without a request.
        currentPage++;

        if (currentPage < totalPage) {
            DataManager.liveMoney(currentPage, new XLoadListener<String>() {
                @Override
                public void onStart() {
                    mActivity.showLoading();
                }

                @Override
                public void onSucc(String succMsg) {
                    String rowsJson = JsonUtils.getString(succMsg, "rows");

                    if (StringUtils.isEmpty(rowsJson)) {
                        return;
                    }

                    ArrayList<LiveMoneyBean> logBeans = (ArrayList<LiveMoneyBean>) new LiveMoneyBean().toList(rowsJson);
                    if (logBeans != null && !logBeans.isEmpty()) {
                        mLiveAdapter.addAll(logBeans);
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    // Only the page counter is rolled back, so a retry asks for the same page;
                    // unlike the live log list, no message is shown.
                    currentPage--;
                }

                @Override
                public void onFinish() {
                    // Closes the dialog opened in onStart and ends the load-more indicator.
                    mActivity.dismissLoading();
                    refreshLayout.endLoadingMore();
                }
            });
            return true;
        } else {
            refreshLayout.endLoadingMore();
            return false;
        }
    }

    private class LiveMoneyAdapter extends BaseRecyclerAdapter<LiveMoneyBean> {

        public LiveMoneyAdapter(RecyclerView recyclerView, List<LiveMoneyBean> data) {
            super(recyclerView, data);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_live_money;
        }


        @Override
        public void convert(ViewHolder holder, LiveMoneyBean item, int position, int viewType) {
            // The gift name in dark grey and an X-prefixed quantity in lighter grey share one
            // TextView, e.g. a name followed by X3.
            SpanUtils.setSpans(holder.getTextView(R.id.tv_live_money_gift_name),
                    new SpanItem().setTextColor(Color.parseColor("#434343")).setText(item.getGift().getGiftName()),
                    new SpanItem().setTextColor(Color.parseColor("#818181")).setText("X" + item.getTransNumber()));
            holder.setText(R.id.tv_live_money_gift_from,
                    GalriDexUtils.stringFormat(R.string.live_money_from_gifts, item.getFromUser().getUsername()));
            // Amount and sender are filled into string resources through
            // GalriDexUtils.stringFormat, while createdAt is shown exactly as received.
            holder.setText(R.id.tv_live_gift_money, GalriDexUtils.stringFormat(R.string.live_meili_money, item.getTotalNum()));
            holder.setText(R.id.tv_live_gift_time, item.getCreatedAt());
            holder.setImageUrl(R.id.iv_live_money_gift_pic, item.getGift().getGiftImage());
        }
    }
}
