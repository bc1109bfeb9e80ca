/*
 * Adapts the library's StringCallback by forwarding start, failure and finish to an optional
 * XLoadListener, leaving onSuccess to subclasses; with the no-argument constructor these forwards
 * do nothing.
 */
package com.galridex.live.datamanager;

import com.fast.library.request.callback.StringCallback;

/**
 * 收到原始响应文本的回调。带 listener 时 onStart/onFinish/失败 转给 listener。
 */
public abstract class XXStringCallBack extends StringCallback {

    /**
     * Null when built without a listener; each forward checks for that.
     */
    private XLoadListener<?> mListener;

    public XXStringCallBack() {
    }

    public XXStringCallBack(XLoadListener<?> listener) {
        mListener = listener;
    }

    @Override
    public void onStart() {
        if (mListener != null) {
            mListener.onStart();
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        if (mListener != null) {
            mListener.onFail(code, msg);
        }
    }

    @Override
    public void onFinish() {
        if (mListener != null) {
            mListener.onFinish();
        }
    }

    @Override
    public abstract void onSuccess(String body);
}
