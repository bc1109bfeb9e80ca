/*
 * Connects the views of FragmentUserHome's layout to its fields and its click handler. bind looks
 * up each required view by id and casts it into the matching field. It attaches a debouncing click
 * listener to the follow button and the settings icon, and both listeners forward to
 * target.onClick. unbind sets the same fields back to null. The description string passed with
 * each lookup names the field or method, so a missing view reports which binding failed.
 */
package com.galridex.live.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fast.library.view.RoundButton;
import com.galridex.live.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FragmentUserHome$$ViewBinder<T extends FragmentUserHome> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the layout lacks the id, so every id looked up here
    // must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.user_show_avatar, "field 'userShowAvatar'");
    target.userShowAvatar = finder.castView(view, R.id.user_show_avatar, "field 'userShowAvatar'");
    view = finder.findRequiredView(source, R.id.user_show_username, "field 'userShowUsername'");
    target.userShowUsername = finder.castView(view, R.id.user_show_username, "field 'userShowUsername'");
    view = finder.findRequiredView(source, R.id.user_show_id, "field 'userShowId'");
    target.userShowId = finder.castView(view, R.id.user_show_id, "field 'userShowId'");
    view = finder.findRequiredView(source, R.id.tv_user_home_send_money, "field 'tvUserHomeSend'");
    target.tvUserHomeSend = finder.castView(view, R.id.tv_user_home_send_money, "field 'tvUserHomeSend'");
    view = finder.findRequiredView(source, R.id.tv_user_home_get_money, "field 'tvUserHomeGet'");
    target.tvUserHomeGet = finder.castView(view, R.id.tv_user_home_get_money, "field 'tvUserHomeGet'");
    view = finder.findRequiredView(source, R.id.tv_user_home_my_follow, "field 'tvUserFollow'");
    target.tvUserFollow = finder.castView(view, R.id.tv_user_home_my_follow, "field 'tvUserFollow'");
    view = finder.findRequiredView(source, R.id.tv_user_home_my_fens, "field 'tvUserFens'");
    target.tvUserFens = finder.castView(view, R.id.tv_user_home_my_fens, "field 'tvUserFens'");
    view = finder.findRequiredView(source, R.id.rl_user_avatar_bg, "field 'rlUserAvatarBg'");
    target.rlUserAvatarBg = finder.castView(view, R.id.rl_user_avatar_bg, "field 'rlUserAvatarBg'");
    view = finder.findRequiredView(source, R.id.rv_user_home, "field 'rvUserHome'");
    target.rvUserHome = finder.castView(view, R.id.rv_user_home, "field 'rvUserHome'");
    // rb_to_follow is both a field and a click source, so the same view is first cast into
    // rbToFollow and then given the listener.
    view = finder.findRequiredView(source, R.id.rb_to_follow, "field 'rbToFollow' and method 'onClick'");
    target.rbToFollow = finder.castView(view, R.id.rb_to_follow, "field 'rbToFollow'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap on
    // the follow button reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_to_follow, "field 'tvToFollow'");
    target.tvToFollow = finder.castView(view, R.id.tv_to_follow, "field 'tvToFollow'");
    // iv_user_center_set has only a click handler and no field, so its view is not stored and
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_user_center_set, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Clearing the fields lets the fragment outlive its views. FragmentUserHome.setFollowText and
   * the blurred-avatar subscriber check these fields for null because their callbacks can run
   * after this.
   */
  @Override public void unbind(T target) {
    target.userShowAvatar = null;
    target.userShowUsername = null;
    target.userShowId = null;
    target.tvUserHomeSend = null;
    target.tvUserHomeGet = null;
    target.tvUserFollow = null;
    target.tvUserFens = null;
    target.rlUserAvatarBg = null;
    target.rvUserHome = null;
    target.rbToFollow = null;
    target.tvToFollow = null;
  }
}
