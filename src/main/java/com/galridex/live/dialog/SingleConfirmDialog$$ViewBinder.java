/*
 * Binds SingleConfirmDialog's confirm button and content text view by id, and sends confirm taps
 * through a debouncing listener to the dialog's onClick. unbind nulls both fields.
 */
package com.galridex.live.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galridex.live.R;

public class SingleConfirmDialog$$ViewBinder<T extends SingleConfirmDialog> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The confirm view is looked up once and used both as the field and as the click source.
    view = (View) finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_single_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_single_content, "field 'tvContent'");
  }

  @Override
  public void unbind(T target) {
    target.btnConfirm = null;
    target.tvContent = null;
  }
}
