/*
 * Connects AdminListDialog's rvAdminList field to the R.id.rv_admin_list view when ButterKnife
 * binds the dialog, and clears the field again on unbind.
 */
package com.galridex.live.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.galridex.live.R;

public class AdminListDialog$$ViewBinder<T extends AdminListDialog> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout lacks this id, and the quoted text names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.rv_admin_list, "field 'rvAdminList'");
    target.rvAdminList = finder.castView(view, R.id.rv_admin_list, "field 'rvAdminList'");
  }

  @Override
  public void unbind(T target) {
    target.rvAdminList = null;
  }
}
