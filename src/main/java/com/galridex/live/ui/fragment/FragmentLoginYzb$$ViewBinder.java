/*
 * Connects FragmentLoginYzb to its layout. bind looks up the username, password and submit views
 * by id and stores them in the fragment. Submit clicks go through a debouncing listener to
 * onBtnClick. unbind nulls the three fields but leaves the listener on the view.
 */
package com.galridex.live.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galridex.live.R;

public class FragmentLoginYzb$$ViewBinder<T extends FragmentLoginYzb> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.userLoginUsername = finder.castView((View) finder.findRequiredView(source, R.id.user_login_username, "field 'userLoginUsername'"), R.id.user_login_username, "field 'userLoginUsername'");
    target.userLoginPwd = finder.castView((View) finder.findRequiredView(source, R.id.user_login_pwd, "field 'userLoginPwd'"), R.id.user_login_pwd, "field 'userLoginPwd'");
    View view;
    // One lookup both fills userLoginSubmit and receives the click listener.
    view = (View) finder.findRequiredView(source, R.id.user_login_submit, "field 'userLoginSubmit' and method 'onBtnClick'");
    target.userLoginSubmit = finder.castView(view, R.id.user_login_submit, "field 'userLoginSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.userLoginUsername = null;
    target.userLoginPwd = null;
    target.userLoginSubmit = null;
  }
}
