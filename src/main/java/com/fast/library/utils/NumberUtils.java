/*
 * Parses integer text without throwing. Surrounding spaces are trimmed, so " 42 " gives 42; null,
 * "", "abc" or a value outside the int range all give 0.
 */
package com.fast.library.utils;

/**
 * 数字工具类
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * 转成 int，空或不是整数时返回 0
     */
    public static int toInt(String str) {
        if (StringUtils.isEmpty(str)) {
            return 0;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
