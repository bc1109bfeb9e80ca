package com.fast.mvp.loader;

/**
 * 创建 Presenter 的工厂，交给 PresenterLoader 使用
 */
public interface PresenterFactory<P> {

    P create();
}
