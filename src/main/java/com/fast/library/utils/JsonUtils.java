/*
 * JSON helpers on two libraries: a shared Gson instance converts whole objects and lists, while
 * the key getters parse the string into an org.json JSONObject on every call. Every read path
 * swallows errors. Gson failures return null, and the getters return 0 or an empty string.
 */
package com.fast.library.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json 工具类：按 key 取值用 org.json，对象转换用 Gson
 */
public final class JsonUtils {

    /**
     * Gson instances are thread-safe, so one static instance serves all calls.
     */
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * 解析失败返回 null
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }

    /**
     * json 数组转 List（实际是 ArrayList），解析失败返回 null
     */
    public static <T> List<T> toList(String json, Class<T> clazz) {
        try {
            // getParameterized builds the ArrayList-of-clazz type at runtime, because a plain
            // Class cannot carry the element type through erasure.
            return GSON.fromJson(json, TypeToken.getParameterized(java.util.ArrayList.class, clazz).getType());
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }

    /**
     * 取 key 对应的值的文本（对象、数组是它们的 json），没有、为 null 或 json 不合法时返回 ""
     */
    public static String getString(String json, String key) {
        JSONObject object = toJSONObject(json);
        // isNull is true both for a missing key and for an explicit JSON null. Without this check,
        // optString would render a JSON null as the text "null".
        if (object == null || object.isNull(key)) {
            return "";
        }
        return object.optString(key, "");
    }

    /**
     * 没有或不是数字时返回 0
     */
    public static int getInt(String json, String key) {
        JSONObject object = toJSONObject(json);
        // optInt also converts numeric strings and truncates decimals, so both "12" and 12.9 give
        // 12.
        return object == null ? 0 : object.optInt(key, 0);
    }

    public static long getLong(String json, String key) {
        JSONObject object = toJSONObject(json);
        // Same fallbacks as getInt, but with 64-bit range, so values beyond int range survive.
        return object == null ? 0L : object.optLong(key, 0L);
    }

    private static JSONObject toJSONObject(String json) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
