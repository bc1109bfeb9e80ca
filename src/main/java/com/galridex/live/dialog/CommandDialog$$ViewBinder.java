/*
 * Binds CommandDialog's cancel button, confirm button and title text view, and sends clicks on
 * both buttons to the dialog's onClick; unbind clears all three fields.
 */
package com.galridex.live.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galridex.live.R;

public class CommandDialog$$ViewBinder<T extends CommandDialog> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_app_command_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = finder.castView(view, R.id.tv_app_command_cancel, "field 'tvCancel'");
    // DebouncingOnClickListener ignores a second click that arrives before the main thread has
    // re-enabled clicks, so near-simultaneous taps call onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_app_command_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = finder.castView(view, R.id.tv_app_command_confirm, "field 'tvConfirm'");
    // Wired the same way as the cancel button, and onClick tells the two apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The title has no click handler; it is bound only so setCommandTitle can write into it.
    view = finder.findRequiredView(source, R.id.tv_command_title, "field 'tvCommandTitle'");
    target.tvCommandTitle = finder.castView(view, R.id.tv_command_title, "field 'tvCommandTitle'");
  }

  @Override
  public void unbind(T target) {
    target.tvCancel = null;
    target.tvConfirm = null;
    target.tvCommandTitle = null;
  }
}
