/*
 * Connects FollowGuideDialog's avatar field to civ_user_avatar and sends debounced clicks on
 * rb_follow_me to the dialog's no-argument onClick; unbind clears only the avatar field.
 */
package com.galridex.live.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galridex.live.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FollowGuideDialog$$ViewBinder<T extends FollowGuideDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.civ_user_avatar, "field 'civUserAvatar'");
    target.civUserAvatar = (CircleImageView) finder.castView(view, R.id.civ_user_avatar, "field 'civUserAvatar'");
    // The button itself is not kept, and the handler takes no view because it is the only click
    // target.
    view = (View) finder.findRequiredView(source, R.id.rb_follow_me, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.civUserAvatar = null;
  }
}
