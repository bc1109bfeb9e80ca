package com.fast.library.request.callback;

/**
 * 请求回调，HttpUtils 在主线程依次调用 onStart → onSuccess/onFailure → onFinish。
 * clazz 为空或是 String 时 onSuccess 收到原始响应文本，否则收到 Gson 解析出的对象。
 */
public abstract class ResponseCallback<T> {

    protected Class<T> clazz;

    public void onStart() {
    }

    public abstract void onSuccess(T t);

    /**
     * @param errorNo 网络错误为 -1，否则是 HTTP 状态码
     * @param strMsg  错误信息
     */
    public void onFailure(int errorNo, String strMsg) {
    }

    public void onFinish() {
    }

    public Class<T> getClazz() {
        return clazz;
    }
}
