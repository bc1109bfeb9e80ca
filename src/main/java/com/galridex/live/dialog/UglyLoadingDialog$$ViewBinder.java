/*
 * ButterKnife binder for UglyLoadingDialog: bind finds the required description TextView in the
 * given source, failing if it is absent, and stores it in tvDesc; unbind sets the field back to
 * null.
 */
package com.galridex.live.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.galridex.live.R;

public class UglyLoadingDialog$$ViewBinder<T extends UglyLoadingDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_ugly_loading_desc, "field 'tvDesc'");
        target.tvDesc = finder.castView(view, R.id.tv_ugly_loading_desc, "field 'tvDesc'");
    }

    @Override
    public void unbind(T target) {
        target.tvDesc = null;
    }
}
