/*
 * Binds the single list view of FragmentUserInfo's layout into rvUserInfo, failing at bind time if
 * the id is missing, and clears the field again on unbind.
 */
package com.galridex.live.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.galridex.live.R;

public class FragmentUserInfo$$ViewBinder<T extends FragmentUserInfo> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_user_info, "field 'rvUserInfo'");
    target.rvUserInfo = finder.castView(view, R.id.rv_user_info, "field 'rvUserInfo'");
  }

  @Override public void unbind(T target) {
    target.rvUserInfo = null;
  }
}
