package com.fast.mvp.view;

/**
 * MVP 中的 View 层标记接口，由页面实现后交给 Presenter 持有
 */
public interface MvpView {
}
