/*
 * Date helpers built on SimpleDateFormat with the default locale. A fresh formatter is created on
 * every call, so the methods share no mutable state. String parsing goes through one private
 * helper that turns empty input or a parse failure into null, and each caller maps that null to
 * its own fallback.
 */
package com.fast.library.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期工具类
 */
public final class DateUtils {

    /** 星期，下标是 getWeekIndex() */
    public static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private DateUtils() {
    }

    /**
     * 毫秒数按 pattern 格式化。按 GMT 算：App 拿它格式化时长（直播时长），0 毫秒就是 00:00:00，与手机所在时区无关
     */
    public static String format(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // Example: format(3661000, "HH:mm:ss") gives 01:01:01, because 3661000 ms is 1 h 1 min 1
        // s; with the device zone, its offset would be added.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }

    /**
     * 把 fromPattern 格式的 date 转成 toPattern 格式，解析失败原样返回
     */
    public static String formatDate(String date, String fromPattern, String toPattern) {
        Date d = parse(date, fromPattern);
        return d == null ? date : new SimpleDateFormat(toPattern, Locale.getDefault()).format(d);
    }

    /**
     * end 减 start 的秒数，解析失败返回 0
     */
    public static long getTimeDiff(String start, String end, String pattern) {
        Date s = parse(start, pattern);
        Date e = parse(end, pattern);
        if (s == null || e == null) {
            return 0;
        }
        // Integer division truncates toward zero: a 1500 ms gap gives 1, and an end before the
        // start gives a negative result.
        return (e.getTime() - s.getTime()) / 1000;
    }

    /**
     * 今天是星期几：0 星期日 … 6 星期六
     */
    public static int getWeekIndex() {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) in the device's default zone, so
        // subtracting 1 gives an index into WEEKS.
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    }

    private static Date parse(String date, String pattern) {
        if (StringUtils.isEmpty(date)) {
            return null;
        }
        try {
            // parse(String) is lenient by default and need not consume the whole string, so
            // trailing text after a valid date is ignored.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
