// Stand-in for an unpublished debug helper (com.debug.info.reader.DebugInfoReader) that no registry
// serves: reads the app's debug information (package, version, system, device) from its Context.
package com.debug.info.reader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class DebugInfoReader {

    public static String read(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("package: ").append(context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sb.append("\nversion: ").append(info.versionName).append(" (").append(info.versionCode).append(")");
        } catch (PackageManager.NameNotFoundException e) {
            sb.append("\nversion: unknown");
        }
        sb.append("\nandroid: ").append(Build.VERSION.RELEASE).append(" (API ").append(Build.VERSION.SDK_INT).append(")");
        sb.append("\ndevice: ").append(Build.MANUFACTURER).append(" ").append(Build.MODEL);
        return sb.toString();
    }
}
