/*
 * Parses a list response into elements of a class captured from the subclass's generic argument.
 * Errors go through the inherited onFailure so they reach the listener, and a parsed list goes to
 * the subclass's onSuccess(ArrayList).
 */
package com.galridex.live.datamanager;

import com.fast.library.utils.JsonUtils;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表回调：把 {errcode,msg,result:[...]} 的 result 解析成 ArrayList<T> 交给 onSuccess，
 * errcode 不为 0 或解析失败时 listener.onFail(-1, msg)。onSucc 由子类自己调用。
 * T 从子类的泛型参数取，必须写成 new XXListCallBack<Foo>(listener){...}。
 */
public abstract class XXListCallBack<T> extends XXStringCallBack {

    private Class<T> mClazz;
    private boolean isEmptyFail;

    public XXListCallBack(XLoadListener<?> listener) {
        this(listener, false);
    }

    /**
     * @param isEmptyFail true 时空列表也当作失败
     */
    @SuppressWarnings("unchecked")
    public XXListCallBack(XLoadListener<?> listener, boolean isEmptyFail) {
        super(listener);
        this.isEmptyFail = isEmptyFail;
        // Reads T from the direct generic superclass, so a subclass that extends this type raw or
        // through a generic intermediate fails here at construction.
        mClazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
    }

    @Override
    public final void onSuccess(String body) {
        String msg = JsonUtils.getString(body, "msg");
        if (JsonUtils.getInt(body, "errcode") != 0) {
            onFailure(-1, msg);
            return;
        }
        // The result field is taken back out as a JSON string and converted; a null list means
        // parsing failed.
        List<T> list = JsonUtils.toList(JsonUtils.getString(body, "result"), mClazz);
        // Both failure paths report code -1 with the server msg, e.g. errcode 0 with result [] and
        // isEmptyFail true still fails.
        if (list == null || (isEmptyFail && list.isEmpty())) {
            onFailure(-1, msg);
            return;
        }
        onSuccess((ArrayList<T>) list);
    }

    public abstract void onSuccess(ArrayList<T> list);
}
