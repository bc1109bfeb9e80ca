/*
 * Builds a 14-digit timestamp, from year down to second, from the current time in the default
 * locale, for use in file names.
 */
package com.galridex.live.utils.file;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileNameUtil {

    /**
     * 获得固定格式时间的文件名字符串
     */
    public static String getFileNameDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String date = sdf.format(new Date(System.currentTimeMillis()));
        return date;
    }
}
