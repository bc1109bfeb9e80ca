/*
 * Connects FragmentLoginPhone to its layout. bind finds each required view by id, casts it into
 * the fragment's fields, and routes clicks on the submit and forgotten-password views to the
 * fragment's onClick through debouncing listeners. unbind clears the stored fields.
 */
package com.galridex.live.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galridex.live.R;

public class FragmentLoginPhone$$ViewBinder<T extends FragmentLoginPhone> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.userLoginPhone = finder.castView((View) finder.findRequiredView(source, R.id.user_login_phone, "field 'userLoginPhone'"), R.id.user_login_phone, "field 'userLoginPhone'");
    target.userLoginPwd = finder.castView((View) finder.findRequiredView(source, R.id.user_login_pwd, "field 'userLoginPwd'"), R.id.user_login_pwd, "field 'userLoginPwd'");
    View view;
    // The submit view is both stored and clickable, so a single lookup serves both, and its
    // message names the field and the method.
    view = (View) finder.findRequiredView(source, R.id.user_login_submit, "field 'userLoginSubmit' and method 'onClick'");
    target.userLoginSubmit = finder.castView(view, R.id.user_login_submit, "field 'userLoginSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The forgotten-password view gets a listener but no field, so unbind has nothing to clear for
    // it.
    view = (View) finder.findRequiredView(source, R.id.user_login_forget_pwd, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.userLoginPhone = null;
    target.userLoginPwd = null;
    target.userLoginSubmit = null;
  }
}
