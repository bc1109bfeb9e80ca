/*
 * Presenter for ranking screens. It draws tab dividers and turns a list of fragment class names
 * into pager pages titled by each fragment.
 */
package com.galridex.live.mvp.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fast.library.utils.UIUtils;
import com.galridex.live.R;
import com.galridex.live.mvp.BasePresenter;
import com.galridex.live.mvp.view.RankView;
import com.galridex.live.ui.adapter.ViewPageInfo;
import com.galridex.live.ui.fragment.FragmentBase;

import java.util.ArrayList;

public class RankPresenter extends BasePresenter<RankView> {

    /**
     * Same placement as the money-ranking dividers, but 0.3dp wide: margin i * screenWidth / max
     * for i from 1 to max, so 1080 and 2 give 540 and 1080.
     */
    public void initTableLine(RelativeLayout tableLayout, int max) {
        float itemWidth = UIUtils.getScreenWidth() * 1f / max;
        for (int i = 1; i < max + 1; i++) {
            View split = new View(tableLayout.getContext());
            ViewGroup.MarginLayoutParams sLp = new ViewGroup.MarginLayoutParams(UIUtils.dp2px(0.3f), ViewGroup.LayoutParams.MATCH_PARENT);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(sLp);
            lp.setMargins((int) (i * itemWidth), UIUtils.dp2px(8f), 0, UIUtils.dp2px(8f));
            split.setLayoutParams(lp);
            split.setBackgroundResource(R.color.c_cacaca);
            tableLayout.addView(split);
        }
    }

    // --------------------------- 排行榜相关 ---------------------------

    public ArrayList<ViewPageInfo> getTableRank(ArrayList<String> pageNames) {
        final ArrayList<ViewPageInfo> pages = new ArrayList<>();
        FragmentBase base;
        for (String name : pageNames) {
            // Each name is instantiated only to read its title. The page keeps the title and the
            // class with null arguments, not this instance, and the cast fails for a class that is
            // not a FragmentBase.
            base = (FragmentBase) FragmentBase.instantiate(getMvpView().getActivity(), name, null);
            pages.add(new ViewPageInfo(base.getFragmentTitle(), base.getClass(), null));
        }
        return pages;
    }
}
