/*
 * Null-tolerant string checks, full-string regex matching and UTF-8 URL encoding, built on
 * TextUtils, Pattern and URLEncoder.
 */
package com.fast.library.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * null 或长度为 0
     */
    public static boolean isEmpty(CharSequence str) {
        // Only null or zero length count; a whitespace-only string such as " " is not empty.
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * 内容相同（都为 null 也算相同）
     */
    public static boolean isEquals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    /**
     * input 是否完全匹配正则 regex，input 为空返回 false
     */
    public static boolean isMatch(String regex, CharSequence input) {
        // Pattern.matches needs the whole input to match: "\\d+" matches "123" but not "a123". The
        // regex is compiled again on every call.
        return !isEmpty(input) && Pattern.matches(regex, input);
    }

    /**
     * URL 编码（UTF-8），null 返回 ""
     */
    public static String urlEncode(String str) {
        // Both null and "" give "", so callers never receive null.
        if (isEmpty(str)) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 is reported unsupported, the error is logged and the text is returned
            // unencoded.
            LogUtils.e(e);
            return str;
        }
    }
}
