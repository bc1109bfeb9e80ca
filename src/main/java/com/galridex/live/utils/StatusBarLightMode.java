/*
 * Switches the status bar to dark text and icons and reports which mechanism worked. It tries
 * MIUI's extra window flags first, then Flyme's private layout flag, then the Android 6.0 system
 * UI flag. The caller must keep the returned mode and pass it to clearLightMode, which undoes only
 * that mechanism. Both vendor paths use reflection and return false on any exception, so other
 * devices fall through to the next option.
 */
package com.galridex.live.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏亮色模式(深色文字图标)：小米、魅族用各自的接口，其他 Android 6.0 以上用系统接口
 */
public class StatusBarLightMode {

    /**
     * Return values of lightMode; with MODE_NONE nothing was changed and clearLightMode does
     * nothing.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_MIUI = 1;
    public static final int MODE_FLYME = 2;
    public static final int MODE_ANDROID_M = 3;

    /**
     * 设置亮色状态栏，返回生效的方式，不支持时返回 MODE_NONE
     */
    public static int lightMode(Activity activity) {
        // Below 4.4 nothing is tried, not even the vendor APIs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return MODE_NONE;
        }
        // The vendor checks run before the 6.0 check, so a MIUI or Flyme device on 6.0 or later
        // gets the vendor mode, not MODE_ANDROID_M.
        if (miuiSetLightMode(activity.getWindow(), true)) {
            return MODE_MIUI;
        }
        if (flymeSetLightMode(activity.getWindow(), true)) {
            return MODE_FLYME;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // ORed in so the other system UI flags already on the decor view are kept.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            return MODE_ANDROID_M;
        }
        return MODE_NONE;
    }

    /**
     * 取消亮色状态栏，mode 为 lightMode() 的返回值
     */
    public static void clearLightMode(Activity activity, int mode) {
        switch (mode) {
            case MODE_MIUI:
                miuiSetLightMode(activity.getWindow(), false);
                break;
            case MODE_FLYME:
                flymeSetLightMode(activity.getWindow(), false);
                break;
            case MODE_ANDROID_M:
                View decorView = activity.getWindow().getDecorView();
                // Clears only the light bit with AND-NOT and keeps the others.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                break;
            default:
                break;
        }
    }

    /**
     * 小米 MIUI：window 的 extraFlags
     */
    private static boolean miuiSetLightMode(Window window, boolean light) {
        try {
            // A missing class, field or method throws and lands in the catch, which returns false;
            // that is how devices without MIUI are detected.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object passed to getInt is ignored.
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // The flag is always the second argument; the first is the flag to turn light mode on,
            // or 0 to turn it off.
            extraFlagField.invoke(window, light ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 魅族 Flyme：WindowManager.LayoutParams 的 meizuFlags
     */
    private static boolean flymeSetLightMode(Window window, boolean light) {
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Both fields are looked up on the platform LayoutParams class; where they are absent,
            // NoSuchFieldException leads to false.
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag is static, so null is passed; the flags field belongs to each instance and
            // is read from this window's attributes.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // Sets or clears only the dark-icon bit and leaves the other bits as they are.
            value = light ? (value | bit) : (value & ~bit);
            meizuFlags.setInt(lp, value);
            // Written back with setAttributes so the window applies the changed flags.
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
