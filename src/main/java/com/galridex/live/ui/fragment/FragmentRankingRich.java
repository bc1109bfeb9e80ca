/*
 * Shows the rich ranking as a vertical list with dividers, loaded through RankHelper.getRankRich.
 * The loading state is shown on start. A success replaces the rows only when its JSON hash differs
 * from loadFlag, and on finish the list is shown if the adapter is not empty.
 */
package com.galridex.live.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;

import com.fast.library.adapter.recycler.BaseRecyclerAdapter;
import com.fast.library.utils.JsonUtils;
import com.fast.library.utils.MD5Utils;
import com.fast.library.utils.StringUtils;
import com.fast.library.utils.UIUtils;
import com.galridex.live.R;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.datebase.helper.RankHelper;
import com.galridex.live.pojo.Rank;
import com.galridex.live.ui.adapter.RankingAdapter;
import com.galridex.live.widget.divider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

/**
 * 土豪榜
 *
 * @see RankingAdapter
 * @see Rank
 */
public class FragmentRankingRich extends FragmentBaseList<Rank> {
    private RankingAdapter mAdapterRanking;
    /**
     * Hash of the last applied list; null before any success, so the first result always reaches
     * the adapter.
     */
    private String loadFlag;

    @Override
    public String getFragmentTitle() {
        return UIUtils.getString(R.string.rank_title_fuhao);
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        // vertical orientation
        layoutManager.setOrientation(1);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity)
                .sizeResId(R.dimen.line_divider_height)
                .colorResId(R.color.list_item_divider_color)
                .build());

        // Passes 1 as the third argument, where the charm ranking passes 0. The adapter is also
        // attached to mRecyclerView here before being returned.
        mAdapterRanking = new RankingAdapter(mRecyclerView, null, 1);
        mRecyclerView.setAdapter(mAdapterRanking);
        return mAdapterRanking;
    }

    @Override
    public void loadData() {
        RankHelper.getRankRich(new XLoadListener<ArrayList<Rank>>() {
            @Override
            public void onFail(int code, String msgInfo) {
                loadFail(msgInfo);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Rows from an earlier success stay counted, so a later call that adds nothing
                // still ends in loadSuccess.
                if (mAdapterRanking != null && mAdapterRanking.getItemCount() != 0) {
                    loadSuccess();
                }
            }

            @Override
            public void onStart() {
                loading();
            }

            @Override
            public void onSucc(ArrayList<Rank> obj) {
                String newFlag = MD5Utils.md5(JsonUtils.toJson(obj));
                // An unchanged list gives an equal MD5, so refresh and rebinding are skipped. A
                // changed list, or the first one, replaces the rows and stores the new hash.
                if (StringUtils.isEmpty((CharSequence) loadFlag) || !StringUtils.isEquals((CharSequence) loadFlag, (CharSequence) newFlag)) {
                    mAdapterRanking.refresh(obj);
                    loadFlag = newFlag;
                }
            }
        });
    }
}
