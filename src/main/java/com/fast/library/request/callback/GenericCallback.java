/*
 * Fills clazz with the concrete response type that a subclass names as T.
 */
package com.fast.library.request.callback;

import java.lang.reflect.ParameterizedType;

/**
 * 泛型回调
 */
public abstract class GenericCallback<T> extends ResponseCallback<T> {

    public GenericCallback() {
        // Works only for a direct subclass that gives a concrete type argument, such as new
        // GenericCallback<User>() {}.
        clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
    }
}
