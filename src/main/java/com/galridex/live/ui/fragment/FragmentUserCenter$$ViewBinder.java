/*
 * Connects FragmentUserCenter's six view fields to their layout ids and routes clicks on the
 * avatar, the settings icon and the message row to the fragment's onBtnClick, which tells them
 * apart by view id. Each lookup fails with the quoted field or method name if the id is absent
 * from the layout.
 */
package com.galridex.live.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galridex.live.R;

import de.hdodenhof.circleimageview.CircleImageView;

// Generated code from Butter Knife. Do not modify!
public class FragmentUserCenter$$ViewBinder<T extends FragmentUserCenter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_setting_item, "field 'rvSettingImte'");
    target.rvSettingImte = finder.castView(view, R.id.rv_setting_item, "field 'rvSettingImte'");
    view = finder.findRequiredView(source, R.id.rl_user_avatar_bg, "field 'mRlUserAvatarbg'");
    target.mRlUserAvatarbg = finder.castView(view, R.id.rl_user_avatar_bg, "field 'mRlUserAvatarbg'");
    // The avatar is both stored in mUserAvatar and made clickable, so its description names the
    // field and the method.
    view = finder.findRequiredView(source, R.id.user_show_avatar, "field 'mUserAvatar' and method 'onBtnClick'");
    target.mUserAvatar = finder.castView(view, R.id.user_show_avatar, "field 'mUserAvatar'");
    // Clicks pass through Butter Knife's debouncing listener, so rapid repeated taps are collapsed
    // before they reach onBtnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.user_show_username, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.user_show_username, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.user_show_id, "field 'mUserId'");
    target.mUserId = finder.castView(view, R.id.user_show_id, "field 'mUserId'");
    view = finder.findRequiredView(source, R.id.tv_user_center_message, "field 'tvMessageNumber'");
    target.tvMessageNumber = finder.castView(view, R.id.tv_user_center_message, "field 'tvMessageNumber'");
    view = finder.findRequiredView(source, R.id.iv_user_center_set, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_user_center_message, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.rvSettingImte = null;
    target.mRlUserAvatarbg = null;
    target.mUserAvatar = null;
    target.mUserName = null;
    target.mUserId = null;
    target.tvMessageNumber = null;
  }
}
