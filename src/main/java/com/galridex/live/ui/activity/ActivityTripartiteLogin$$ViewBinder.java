/*
 * Binds the five login-screen controls: the QQ, Weibo and WeChat icons, the phone-login text and
 * the protocol row. Each gets a debouncing listener that calls
 * ActivityTripartiteLogin.onClick(View) with the clicked view, so the activity can branch on its
 * id. No fields are stored on the target.
 */
package com.galridex.live.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galridex.live.R;

public class ActivityTripartiteLogin$$ViewBinder<T extends ActivityTripartiteLogin> implements ButterKnife.ViewBinder<T> {
    public ActivityTripartiteLogin$$ViewBinder() {
    }

    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A single local is reused for each lookup. findRequiredView fails when an id is absent,
        // so all five ids must exist in the bound layout.
        view = (View)finder.findRequiredView(source, R.id.iv_tripartite_login_qq, "method \'onClick\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = (View)finder.findRequiredView(source, R.id.iv_tripartite_login_weibo, "method \'onClick\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.iv_tripartite_login_wx, "method \'onClick\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.tv_tripartite_login_phone, "method \'onClick\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.ll_tripartite_register_protocol, "method \'onClick\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Empty because bind assigned no fields to the target. The listeners stay attached to the
     * views themselves.
     */
    public void unbind(T target) {
    }
}
