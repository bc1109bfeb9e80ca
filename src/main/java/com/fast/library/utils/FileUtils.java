/*
 * Extension check on file names.
 */
package com.fast.library.utils;

import java.io.File;
import java.util.Locale;

/**
 * 文件工具类
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * 按扩展名判断文件类型，不区分大小写，例如 isFileType(file, "png")
     */
    public static boolean isFileType(File file, String type) {
        // Locale.US keeps lowercasing stable in every locale. Prepending the dot stops "png" from
        // matching a name that ends in "xpng".
        return file != null && type != null
                && file.getName().toLowerCase(Locale.US).endsWith("." + type.toLowerCase(Locale.US));
    }
}
