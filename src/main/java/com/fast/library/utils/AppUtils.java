/*
 * Reads the app's own package info through the global application context to get the version code
 * and name. When the lookup fails, it falls back to 0 or an empty string. It also launches the
 * system package installer for an APK file.
 */
package com.fast.library.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.fast.library.FastApp;

import java.io.File;

/**
 * 应用信息
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo() {
        Context context = FastApp.getContext();
        try {
            // Flags 0 fetches only the basic info. NameNotFoundException is logged and turned into
            // null, which both getters map to their defaults.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e);
            return null;
        }
    }

    /**
     * 打开系统安装界面安装 apk
     */
    public static void installApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-Activity context start the installer screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
