/*
 * Shows a paged list of live-broadcast records. loadData fetches page 0 through
 * DataManager.liveLogs, works out totalPage from the reply's count and pagesize, and replaces the
 * adapter contents. onBGALoadMore then requests the following pages and appends them. Both paths
 * parse the reply's rows JSON into LiveLogBean items, which LiveLogAdapter binds to rows showing
 * start time, end time and duration. currentPage and totalPage are shared by the two paths, so a
 * refresh must succeed before load-more can send anything; until then totalPage is 0 and load-more
 * stops at once.
 */
package com.galridex.live.ui.fragment;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.fast.library.adapter.recycler.BaseRecyclerAdapter;
import com.fast.library.adapter.recycler.ViewHolder;
import com.fast.library.bean.BaseBean;
import com.fast.library.utils.DateUtils;
import com.fast.library.utils.JsonUtils;
import com.fast.library.utils.StringUtils;
import com.fast.library.utils.UIUtils;
import com.galridex.live.R;
import com.galridex.live.datamanager.DataManager;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.pojo.LiveMoneyBean;

import java.util.ArrayList;
import java.util.List;

public class FragmentLiveLog extends FragmentBasePullList<LiveMoneyBean> {
    private LiveLogAdapter mLiveAdapter;

    /**
     * Index of the last page requested, starting at 0; loadData resets it and onBGALoadMore
     * advances it before each request.
     */
    private int currentPage = 0;
    /**
     * Page count from the latest successful refresh; while it stays 0, onBGALoadMore sends no
     * request.
     */
    private int totalPage = 0;


    @Override
    public BaseRecyclerAdapter createAdapter() {
        mLiveAdapter = new LiveLogAdapter(mRecyclerView, null);
        return mLiveAdapter;
    }

    @Override
    public String getFragmentTitle() {
        return UIUtils.getString(R.string.rank_title_live_record);
    }

    @Override
    public void loadData(final BGARefreshLayout refreshLayout) {
        // A pull-to-refresh always restarts from page 0, so the next load-more continues from page
        // 1.
        currentPage = 0;
        DataManager.liveLogs(currentPage, new XLoadListener<String>() {
            @Override
            public void onSucc(String succMsg) {
                int count = JsonUtils.getInt(succMsg, "count");
                int pageSize = JsonUtils.getInt(succMsg, "pagesize");
                String rowsJson = JsonUtils.getString(succMsg, "rows");

                // Skipping when either value is zero avoids a division by zero and leaves
                // totalPage as it was. Example: count 45 and pagesize 20 give 3, so pages 0 to 2
                // are requested.
                if (count != 0 && pageSize != 0) {
                    totalPage = (count + pageSize - 1) / pageSize;
                }

                // A missing rows field is treated as an empty list and shows the empty-log message
                // rather than server text.
                if (StringUtils.isEmpty(rowsJson)) {
                    mEmptyViewHelper.loadFail(R.string.empty_live_log);
                    return;
                }

                ArrayList<LiveLogBean> logBeans = (ArrayList<LiveLogBean>) new LiveLogBean().toList(rowsJson);
                if (logBeans != null && !logBeans.isEmpty()) {
                    // refresh replaces the earlier rows instead of appending, since this is the
                    // first page again.
                    mLiveAdapter.refresh(logBeans);
                    mEmptyViewHelper.loadSuccess();
                } else {
                    mEmptyViewHelper.loadFail(R.string.empty_live_log);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                mEmptyViewHelper.loadFail(errorMsg);
            }

            @Override
            public void onFinish() {
                // Stopping the refresh indicator here keeps that call out of each result branch
                // above.
                refreshLayout.endRefreshing();
            }
        });
    }

    @Override
    public boolean onBGALoadMore(final BGARefreshLayout refreshLayout) {
        // The counter moves before the check: with totalPage 3 after a refresh, successive calls
        // request pages 1 and 2, and the third finds 3 not below 3, ends loading and returns
        // false. The counter then stays past the end until loadData resets it.
        currentPage++;

        if (currentPage < totalPage) {
            DataManager.liveLogs(currentPage, new XLoadListener<String>() {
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

                    ArrayList<LiveLogBean> logBeans = (ArrayList<LiveLogBean>) new LiveLogBean().toList(rowsJson);
                    if (logBeans != null && !logBeans.isEmpty()) {
                        mLiveAdapter.addAll(logBeans);
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    // Rolling the counter back makes the next load-more ask for the same page
                    // again.
                    currentPage--;
                    shortToast(errorMsg);
                }

                @Override
                public void onFinish() {
                    // Pairs with showLoading in onStart and ends the load-more indicator on this
                    // path whatever the result.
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


    /**
     * Holds one entry of the rows JSON as parsed by toList; only the start and end times reach the
     * screen.
     */
    private class LiveLogBean extends BaseBean {

        private String createdAt;
        private String endtime;
        private int id;
        private String starttime;
        private String updatedAt;
        private int userid;

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getEndtime() {
            return endtime;
        }

        public int getId() {
            return id;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public int getUserid() {
            return userid;
        }
    }


    private class LiveLogAdapter extends BaseRecyclerAdapter<LiveLogBean> {
        /**
         * Display pattern without seconds, also used below to measure the duration.
         */
        private static final String FORMAT = "yyyy-MM-dd HH:mm";

        public LiveLogAdapter(RecyclerView recyclerView, List<LiveLogBean> data) {
            super(recyclerView, data);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_live_log;
        }

        @Override
        public void convert(ViewHolder holder, LiveLogBean item, int position, int viewType) {
            // Server times are read with a seconds pattern and rewritten to minute precision.
            String start = DateUtils.formatDate(item.getStarttime(), "yyyy-MM-dd HH:mm:ss", FORMAT);
            String end = DateUtils.formatDate(item.getEndtime(), "yyyy-MM-dd HH:mm:ss", FORMAT);

            holder.setText(R.id.tv_live_log_start_time, start);
            holder.setText(R.id.tv_live_log_end_time, end);

            // The difference is taken from the reformatted strings, so seconds are ignored; it is
            // divided by 60 with integer division and shown with a minutes suffix, e.g. 5430 gives
            // 90.
            long m = DateUtils.getTimeDiff(start, end, FORMAT);

            holder.setText(R.id.tv_live_log_time, (m / 60) + "分钟");
        }
    }
}
