/*
 * Base presenter that caches the attached view's ActivityCommon for use while attached.
 */
package com.galridex.live.mvp;

import com.galridex.live.ui.activity.ActivityCommon;

/**
 * attachView 时记下页面所在的 ActivityCommon，供 presenter 创建 Fragment、弹窗和跳转页面
 */
public abstract class BasePresenter<V extends BaseView> extends com.fast.mvp.presenter.BasePresenter<V> {

    protected ActivityCommon mActivityCommon;

    @Override
    public void attachView(V view) {
        super.attachView(view);
        // The view must return its activity here; mActivityCommon is null before attachView and
        // after detachView.
        mActivityCommon = view.getActivity();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Cleared so a detached presenter holds no reference to the activity.
        mActivityCommon = null;
    }
}
