/*
 * Binds ConfirmDialog's cancel and confirm RoundButtons and its content text view, and clears all
 * three on unbind.
 */
package com.galridex.live.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fast.library.view.RoundButton;
import com.galridex.live.R;

public class ConfirmDialog$$ViewBinder<T extends ConfirmDialog> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // No click handlers are attached here; ConfirmDialog adds them through setCancelListener and
    // setConfirmListener.
    view = finder.findRequiredView(source, R.id.rb_command_cancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.rb_command_cancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.rb_command_confirm, "field 'btnConfirm'");
    target.btnConfirm = finder.castView(view, R.id.rb_command_confirm, "field 'btnConfirm'");
    // If the layout is missing any of these ids, findRequiredView fails and reports the quoted
    // field name.
    view = finder.findRequiredView(source, R.id.tv_single_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_single_content, "field 'tvContent'");
  }

  @Override
  public void unbind(T target) {
    target.btnCancel = null;
    target.btnConfirm = null;
    target.tvContent = null;
  }
}
