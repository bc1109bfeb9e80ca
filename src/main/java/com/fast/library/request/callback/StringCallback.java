package com.fast.library.request.callback;

/**
 * string回调.
 */
public abstract class StringCallback extends ResponseCallback<String> {
}
