/*
 * One check for whether an activity is still usable.
 */
package com.fast.library.utils;

import android.app.Activity;
import android.os.Build;

/**
 * Activity 工具类
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * Activity 还没有 finish 也没有 destroy
     */
    public static boolean isAlive(Activity activity) {
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so on older devices the result
        // rests on isFinishing alone.
        return activity != null && !activity.isFinishing()
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed());
    }
}
