/*
 * Binds the search screen's views to the fields of an ActivitySearch and routes two buttons to its
 * onBtnClick. bind looks up each view by id in the source, casts it to the field's type and stores
 * it in the target; the quoted strings are only used to name the member in error messages. unbind
 * nulls the same nine fields but leaves the click listeners attached to the views.
 */
package com.galridex.live.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galridex.live.R;

public class ActivitySearch$$ViewBinder<T extends ActivitySearch> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, so every one of these ids
    // must exist in the inflated view tree.
    view = finder.findRequiredView(source, R.id.ll_search_end, "field 'llSearchResult'");
    target.llSearchResult = finder.castView(view, R.id.ll_search_end, "field 'llSearchResult'");
    view = finder.findRequiredView(source, R.id.ll_search_history, "field 'llSearchHistory'");
    target.llSearchHistory = finder.castView(view, R.id.ll_search_history, "field 'llSearchHistory'");
    view = finder.findRequiredView(source, R.id.lv_search_history, "field 'lvSearchHistory'");
    target.lvSearchHistory = finder.castView(view, R.id.lv_search_history, "field 'lvSearchHistory'");
    view = finder.findRequiredView(source, R.id.rv_search_result, "field 'rvSearchResult'");
    target.rvSearchResult = finder.castView(view, R.id.rv_search_result, "field 'rvSearchResult'");
    view = finder.findRequiredView(source, R.id.ll_search_history_empty, "field 'llSearchHistoryEmpty'");
    target.llSearchHistoryEmpty = finder.castView(view, R.id.ll_search_history_empty, "field 'llSearchHistoryEmpty'");
    view = finder.findRequiredView(source, R.id.ll_search_result_empty, "field 'llSearchResultEmpty'");
    target.llSearchResultEmpty = finder.castView(view, R.id.ll_search_result_empty, "field 'llSearchResultEmpty'");
    view = finder.findRequiredView(source, R.id.tv_search_result_sort_type, "field 'tvSearchSortType'");
    target.tvSearchSortType = finder.castView(view, R.id.tv_search_result_sort_type, "field 'tvSearchSortType'");
    view = finder.findRequiredView(source, R.id.iv_search_sort_arrow, "field 'ivSearchSortArrow'");
    target.ivSearchSortArrow = finder.castView(view, R.id.iv_search_sort_arrow, "field 'ivSearchSortArrow'");
    view = finder.findRequiredView(source, R.id.view_line_search_result, "field 'viewLineSearchResult'");
    // The field is declared as a plain View, so no cast is needed here.
    target.viewLineSearchResult = view;
    view = finder.findRequiredView(source, R.id.tv_search_history_del, "method 'onBtnClick'");
    // The debouncing listener drops rapid repeat clicks before they reach onBtnClick; the
    // history-delete text and the sort row share that one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_search_result_sort, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  /**
   * Only fields are released here; views may outlive the target and still hold listeners that
   * capture it.
   */
  @Override public void unbind(T target) {
    target.llSearchResult = null;
    target.llSearchHistory = null;
    target.lvSearchHistory = null;
    target.rvSearchResult = null;
    target.llSearchHistoryEmpty = null;
    target.llSearchResultEmpty = null;
    target.tvSearchSortType = null;
    target.ivSearchSortArrow = null;
    target.viewLineSearchResult = null;
  }
}
