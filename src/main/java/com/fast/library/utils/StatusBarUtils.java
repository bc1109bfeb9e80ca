/*
 * Lays an activity's content under a black status bar of chosen alpha on Lollipop and later, and
 * can push one view down by the system status-bar height so it is not covered.
 */
package com.fast.library.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具类
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * 内容（例如顶部大图）延伸到状态栏下面，状态栏是透明度为 statusBarAlpha 的黑色；
     * needOffsetView 不为空时给它加上状态栏高度的上边距，让它不被状态栏挡住。5.0 以下不处理
     */
    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View needOffsetView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect with the translucent flag cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, so both flag changes must come before the color.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN lets the layout extend behind the status bar; LAYOUT_STABLE keeps the
        // reported insets fixed while bars change.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Alpha follows Color.argb's 0 to 255 range: 0 leaves the bar fully transparent, 255 makes
        // it opaque black.
        window.setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
        if (needOffsetView != null && needOffsetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            // Adds to the existing margin rather than setting it, so calling this twice for the
            // same view offsets it twice.
            params.topMargin += getStatusBarHeight(activity);
            needOffsetView.setLayoutParams(params);
        }
    }

    public static int getStatusBarHeight(Activity activity) {
        // Looks up the platform dimension by name; when it is not found the id is 0 and the height
        // falls back to 0.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }
}
