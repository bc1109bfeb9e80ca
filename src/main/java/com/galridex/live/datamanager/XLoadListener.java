/*
 * Callback base where only success and failure must be implemented; onStart and onFinish default
 * to doing nothing.
 */
package com.galridex.live.datamanager;

/**
 * 数据加载回调，都在主线程：onStart → onSucc/onFail → onFinish
 */
public abstract class XLoadListener<T> {

    public void onStart() {
    }

    public abstract void onSucc(T t);

    public abstract void onFail(int code, String msg);

    public void onFinish() {
    }
}
