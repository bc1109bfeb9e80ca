/*
 * Binds SelectedPicDialog to its layout. bind() looks up the title view into the target's field.
 * It then gives each of the three buttons a debouncing click listener, and all three forward to
 * onBtnClick, which tells them apart by view id. The description strings name the field or method
 * that a missing view belongs to.
 */
package com.galridex.live.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galridex.live.R;

public class SelectedPicDialog$$ViewBinder<T extends SelectedPicDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_selected_pic_title, "field 'tvSelectedPicTitle'");
    target.tvSelectedPicTitle = (TextView) finder.castView(view, R.id.tv_selected_pic_title, "field 'tvSelectedPicTitle'");
    view = (View) finder.findRequiredView(source, R.id.btn_update_take_pic, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_update_cancel, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_update_pic, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  /**
   * Only the title field is cleared. The click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.tvSelectedPicTitle = null;
  }
}
