/*
 * Reads the running app's package name, version code and version name from the Context. It also
 * reads a channel label that is stored as an entry name inside the installed APK. Each method
 * catches its exceptions, prints the stack trace and returns a neutral default instead of
 * throwing.
 */
package com.galridex.live.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 获取App相关信息
 */
public class AppInfoUtil {


    /**
     * 获取当前app包名
     *
     * @return 当前app包名
     */
    public static String getAppPackageName(Context context) {
        // Stays empty when getPackageName throws.
        String packageName = "";
        try {
            packageName = context.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * 获取当前app版本号
     *
     * @return 当前app版本号
     */
    public static int getAppVersionCode(Context context) {
        // Stays 0 when the package lookup fails.
        int versionCode = 0;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取当前app版本名称
     *
     * @return 当前app版本名称
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // 获取软件版本名称，对应AndroidManifest.xml下android:versionName
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
            // A null or empty name is normalised to "", so callers never receive null.
            if (null == versionName || versionName.length() <= 0) {
                versionName = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }


    private static final String CHANNEL_KEY = "kb_channel";

    //从apk中获取渠道信息
    private static String getChannelFromApk(Context context) {
        //从apk包中获取
        ApplicationInfo appinfo = context.getApplicationInfo();
        // Path of the installed APK, which is opened as a zip to search its entry names.
        String sourceDir = appinfo.sourceDir;
        //默认放在meta-inf/里， 所以需要再拼接一下
        String key = "META-INF/" + CHANNEL_KEY;
        String ret = "";
        ZipFile zipfile = null;
        try {
            // The zip is closed in finally whether the search succeeds or throws.
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // Only the first entry whose name starts with META-INF/kb_channel is taken. The
                // entry's content is never read.
                if (entryName.startsWith(key)) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // "META-INF/kb_channel_abc" splits into "META-INF/kb", "channel" and "abc", giving "abc".
        // When no entry was found, "" splits into one piece and the result is "".
        String[] split = ret.split("_");
        if (split != null && split.length >= 3) {
            ret = split[2];
        } else {
            ret = "";
        }
        return ret;
    }
}
