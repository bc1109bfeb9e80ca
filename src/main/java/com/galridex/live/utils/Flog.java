/*
 * Logging wrappers that print plain messages, formatted JSON, exceptions and network messages only
 * while DEBUG is true.
 */
package com.galridex.live.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志：普通日志、json、异常、网络
 */
public class Flog {

    /**
     * A compile-time constant, so code guarded by it is dropped when it is set to false.
     */
    public static final boolean DEBUG = true;

    private static final String TAG = "GalriDex";

    private static final String TAG_NET = "GalriDex-net";

    public static void printLog(String msg) {
        if (DEBUG) {
            // String.valueOf turns a null message into "null" instead of failing.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    /**
     * json 格式化后输出，不是json时原样输出
     */
    public static void printJson(String json) {
        if (!DEBUG) {
            return;
        }
        String message = String.valueOf(json);
        try {
            String text = message.trim();
            if (text.startsWith("{")) {
                // Objects and arrays are re-printed with an indent of 4 spaces; other text is
                // logged unchanged.
                message = new JSONObject(text).toString(4);
            } else if (text.startsWith("[")) {
                message = new JSONArray(text).toString(4);
            }
        } catch (JSONException e) {
            // 不是json，原样输出
        }
        Log.d(TAG, message);
    }

    public static void printError(Exception e) {
        if (DEBUG) {
            // The message falls back to "null" when the exception has none; the stack trace is
            // still logged.
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        }
    }

    public static void printNet(String msg) {
        if (DEBUG) {
            Log.i(TAG_NET, String.valueOf(msg));
        }
    }
}
