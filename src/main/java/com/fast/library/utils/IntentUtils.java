/*
 * Intent helpers that turn missing input into harmless results. A null intent or absent extra
 * yields an empty string. An empty url makes openUrl return at once, and a missing handler only
 * gets logged.
 */
package com.fast.library.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intent 工具类
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    /**
     * intent 为空或没有该值时返回 ""
     */
    public static String getStringExtra(Intent intent, String name) {
        String value = intent == null ? null : intent.getStringExtra(name);
        return value == null ? "" : value;
    }

    /**
     * 用浏览器打开网址
     */
    public static void openUrl(Context context, String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-Activity context needs NEW_TASK; an Activity context
        // launches into its own task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(e);
        }
    }
}
