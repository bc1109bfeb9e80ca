/*
 * Connects ActivityUserRegister to its layout. bind finds the phone, password and nickname fields
 * and the next-step button by id, casts them and stores them on the target, then gives the button
 * and the protocol text the same click handler. Both clicks pass through
 * DebouncingOnClickListener, which drops a click arriving right after another, and then reach
 * onBtnClick, which tells them apart by view id. unbind clears only the four fields.
 */
package com.galridex.live.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galridex.live.R;

public class ActivityUserRegister$$ViewBinder<T extends ActivityUserRegister> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_login_phone, "field 'etLoginPhone'");
    target.etLoginPhone = finder.castView(view, R.id.user_login_phone, "field 'etLoginPhone'");
    view = finder.findRequiredView(source, R.id.user_login_pwd, "field 'etLoginPwd'");
    target.etLoginPwd = finder.castView(view, R.id.user_login_pwd, "field 'etLoginPwd'");
    view = finder.findRequiredView(source, R.id.user_login_nick, "field 'etLoginNick'");
    target.etLoginNick = finder.castView(view, R.id.user_login_nick, "field 'etLoginNick'");
    view = finder.findRequiredView(source, R.id.user_login_next_step, "field 'btnNextStep' and method 'onBtnClick'");
    target.btnNextStep = finder.castView(view, R.id.user_login_next_step, "field 'btnNextStep'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    // The protocol text has no field; it is looked up only to attach the listener.
    view = finder.findRequiredView(source, R.id.tv_register_protocol, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.etLoginPhone = null;
    target.etLoginPwd = null;
    target.etLoginNick = null;
    target.btnNextStep = null;
  }
}
