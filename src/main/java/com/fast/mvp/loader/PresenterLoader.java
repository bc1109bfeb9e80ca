/*
 * Holds one Presenter per loader, created lazily by the factory and delivered every time loading
 * starts, so the same instance survives for as long as the LoaderManager keeps the loader.
 * forceLoad replaces it and reset drops it.
 */
package com.fast.mvp.loader;

import android.content.Context;
import android.support.v4.content.Loader;

/**
 * 用 Loader 保存 Presenter：Presenter 只由工厂创建一次，开始加载时交给页面
 */
public class PresenterLoader<P> extends Loader<P> {

    private final PresenterFactory<P> mFactory;
    private P mPresenter;

    public PresenterLoader(Context context, PresenterFactory<P> factory) {
        super(context);
        mFactory = factory;
    }

    /**
     * 取得 Presenter，还没有时由工厂创建
     */
    public P getPresenter() {
        if (mPresenter == null) {
            // Created only when missing, so repeated starts deliver the same Presenter.
            mPresenter = mFactory.create();
        }
        return mPresenter;
    }

    @Override
    protected void onStartLoading() {
        deliverResult(getPresenter());
    }

    @Override
    protected void onForceLoad() {
        // Always builds a new Presenter, discarding the previous one.
        mPresenter = mFactory.create();
        deliverResult(mPresenter);
    }

    @Override
    protected void onReset() {
        // After a reset, the next start creates a fresh Presenter through getPresenter.
        mPresenter = null;
    }
}
