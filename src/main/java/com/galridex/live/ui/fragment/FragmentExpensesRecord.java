/*
 * Paged expense-record list built on the pull-to-refresh base. A refresh reloads page 1 through
 * ApiConfig.expenseRecordList and replaces the adapter contents, while load-more asks for the next
 * page and appends it. moreInfoBean keeps the ExpenseBean from the last successful refresh, and
 * its total page count decides whether more pages exist.
 */
package com.galridex.live.ui.fragment;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.fast.library.adapter.recycler.BaseRecyclerAdapter;
import com.galridex.live.R;
import com.galridex.live.datamanager.ApiConfig;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.pojo.ExpenseBean;
import com.galridex.live.ui.adapter.ExpenseAdapter;

public class FragmentExpensesRecord extends FragmentBasePullList<ExpenseBean> {

    private ExpenseAdapter mExpenseAdapter;
    private ExpenseBean moreInfoBean;

    /**
     * 是否可以进行上拉加载更多
     *
     * @return
     */
    public boolean checkLoadMore() {
        // True only after a successful refresh and while currentPage is within the total. With 3
        // pages, load-more requests pages 2 and 3, then currentPage reaches 4 and the request is
        // refused.
        return moreInfoBean != null && moreInfoBean.getTotolPage() > 0 && currentPage <= moreInfoBean.getTotolPage();
    }

    private int currentPage = 1;

    @Override
    public BaseRecyclerAdapter createAdapter() {
        mExpenseAdapter = new ExpenseAdapter(mRecyclerView, null);
        return mExpenseAdapter;
    }

    @Override
    public void loadData(final BGARefreshLayout refreshLayout) {
        // Resetting to 1 also clears any increments left by earlier load-more calls, whether they
        // finished or were refused.
        currentPage = 1;
        ApiConfig.expenseRecordList(currentPage, new XLoadListener<ExpenseBean>() {
            @Override
            public void onSucc(ExpenseBean expenseBean) {
                moreInfoBean = expenseBean;
                mEmptyViewHelper.loadSuccess();
                mExpenseAdapter.refresh(expenseBean.infos);
            }

            @Override
            public void onFail(int code, String msg) {
                mEmptyViewHelper.loadFail(R.string.empty_expensens_record);
            }

            @Override
            public void onFinish() {
                refreshLayout.endRefreshing();
            }
        });
    }

    @Override
    public boolean onBGALoadMore(final BGARefreshLayout refreshLayout) {
        // Incremented before the check, so checkLoadMore tests the page about to be requested;
        // when it is refused, the increment stays until the next refresh.
        currentPage++;
        if (checkLoadMore()) {
            ApiConfig.expenseRecordList(currentPage, new XLoadListener<ExpenseBean>() {
                @Override
                public void onSucc(ExpenseBean expenseBean) {
                    mExpenseAdapter.addAll(expenseBean.infos);
                }

                @Override
                public void onFail(int code, String msg) {
                    // Undoes the increment so the next load-more asks for the same page again.
                    currentPage--;
                }

                @Override
                public void onFinish() {
                    refreshLayout.endLoadingMore();
                }
            });
            return true;
        } else {
            refreshLayout.endLoadingMore();
            return false;
        }

    }
}
