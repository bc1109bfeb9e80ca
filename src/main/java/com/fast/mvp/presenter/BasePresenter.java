package com.fast.mvp.presenter;

import com.fast.mvp.view.MvpView;

/**
 * Presenter 基类：attachView 后通过 getMvpView 取得页面，页面销毁时 detachView
 */
public class BasePresenter<V extends MvpView> {

    private V mMvpView;

    /**
     * 绑定页面
     */
    public void attachView(V view) {
        mMvpView = view;
    }

    /**
     * 解除页面，页面销毁时调用
     */
    public void detachView() {
        mMvpView = null;
    }

    /**
     * 页面每次 onStart 时调用
     */
    public void onStart() {
    }

    public V getMvpView() {
        return mMvpView;
    }
}
