/*
 * Base for the app's dialogs. onInit binds the subclass's annotated views with ButterKnife before
 * calling onCreate, so onCreate can use them, and onDestroy unbinds them, which nulls those
 * fields. toast shows messages through ToastHelper.
 */
package com.galridex.live.dialog;

import android.content.Context;

import butterknife.ButterKnife;

import com.fast.library.ui.ToastHelper;

public abstract class CommonDialog extends BaseDialog {

    public CommonDialog(Context context) {
        super(context);
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public abstract void onCreate();

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onInit() {
        ButterKnife.bind(this);
        onCreate();
    }

    public void toast(int resId) {
        ToastHelper.get().show(resId);
    }

    public void toast(String msg) {
        ToastHelper.get().show(msg);
    }
}
