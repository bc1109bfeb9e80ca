/*
 * Logs throwables at error level under one fixed tag.
 */
package com.fast.library.utils;

import android.util.Log;

/**
 * 日志
 */
public final class LogUtils {

    private static final String TAG = "FastLibrary";

    private LogUtils() {
    }

    public static void e(Throwable e) {
        // valueOf turns a null message into the text "null".
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
