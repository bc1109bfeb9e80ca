/*
 * Presenter for the money-ranking screen. It draws vertical divider lines across a tab row and
 * builds three ranking fragment pages that share one table name and differ only by index 1 to 3.
 */
package com.galridex.live.mvp.presenter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fast.library.utils.UIUtils;
import com.galridex.live.R;
import com.galridex.live.mvp.BasePresenter;
import com.galridex.live.mvp.view.MoneyRankView;
import com.galridex.live.ui.adapter.ViewPageInfo;
import com.galridex.live.ui.fragment.FragmentMoneyRanking;

import java.util.ArrayList;

public class MoneyRankPresenter extends BasePresenter<MoneyRankView> {


    /**
     * Adds max dividers at left margin i * screenWidth / max, for i from 1 to max, so the last one
     * sits at the right edge. For example, a width of 1080 and max 3 give margins of 360, 720 and
     * 1080. Each divider is 0.2dp wide, with 8dp top and bottom margins.
     */
    public void initTableLine(RelativeLayout tableLayout, int max) {
        float itemWidth = UIUtils.getScreenWidth() * 1f / max;
        for (int i = 1; i < max + 1; i++) {
            View split = new View(tableLayout.getContext());
            ViewGroup.MarginLayoutParams sLp = new ViewGroup.MarginLayoutParams(UIUtils.dp2px(0.2f), ViewGroup.LayoutParams.MATCH_PARENT);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(sLp);
            lp.setMargins((int) (i * itemWidth), UIUtils.dp2px(8f), 0, UIUtils.dp2px(8f));
            split.setLayoutParams(lp);
            split.setBackgroundResource(R.color.c_cacaca);
            tableLayout.addView(split);
        }
    }

    // --------------------------- 排行榜相关 ---------------------------

    public ArrayList<ViewPageInfo> getTableRank(String tableName) {
        final ArrayList<ViewPageInfo> pages = new ArrayList<>();
        // The string array needs at least three entries, or the title indexing below fails.
        final String[] pagesTitle = UIUtils.getStringArray(R.array.tab_money_rank);
        final Bundle bundle1 = new Bundle();
        // Each page gets the same table name under xmoney_rank and its 1-based position under
        // xmoney_rank_index.
        bundle1.putString("xmoney_rank", tableName);
        bundle1.putInt("xmoney_rank_index", 1);
        final Bundle bundle2 = new Bundle();
        bundle2.putString("xmoney_rank", tableName);
        bundle2.putInt("xmoney_rank_index", 2);
        final Bundle bundle3 = new Bundle();
        bundle3.putString("xmoney_rank", tableName);
        bundle3.putInt("xmoney_rank_index", 3);
        pages.add(new ViewPageInfo(pagesTitle[0], FragmentMoneyRanking.class, bundle1));
        pages.add(new ViewPageInfo(pagesTitle[1], FragmentMoneyRanking.class, bundle2));
        pages.add(new ViewPageInfo(pagesTitle[2], FragmentMoneyRanking.class, bundle3));
        return pages;
    }
}
