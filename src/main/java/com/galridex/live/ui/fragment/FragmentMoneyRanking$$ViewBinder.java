/*
 * Binds the money-ranking fragment's total `TextView` and its `RecyclerView` by id, failing when a
 * required view is absent, and clears both fields again on unbind.
 */
package com.galridex.live.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galridex.live.R;

public class FragmentMoneyRanking$$ViewBinder<T extends FragmentMoneyRanking> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // `findRequiredView` gets the field description so that a missing view is reported by
        // field name; `castView` then converts the view to the field's type.
        target.tvMoneyTotal = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_money_ranking_total, "field 'tvMoneyTotal'"), R.id.tv_money_ranking_total, "field 'tvMoneyTotal'");
        target.rvMoneyRanking = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_money_ranking_list, "field 'rvMoneyRanking'"), R.id.rv_money_ranking_list, "field 'rvMoneyRanking'");
    }

    @Override
    public void unbind(T target) {
        target.tvMoneyTotal = null;
        target.rvMoneyRanking = null;
    }
}
