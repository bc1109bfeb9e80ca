/*
 * Resolves strings, colors, layouts and display metrics through the application-wide Context that
 * FastApp.getContext returns, so no Activity is needed. Sizes come from the application's
 * resources, not from a particular window.
 */
package com.fast.library.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import com.fast.library.FastApp;

/**
 * 资源和尺寸工具类，使用 FastApp 的全局 Context
 */
public final class UIUtils {

    private UIUtils() {
    }

    public static Context getContext() {
        return FastApp.getContext();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static String[] getStringArray(int resId) {
        return getContext().getResources().getStringArray(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public static View inflate(int layoutId) {
        // With a null parent, the layout_ attributes on the inflated root are not applied until
        // the view is added to a parent with its own params.
        return LayoutInflater.from(getContext()).inflate(layoutId, null);
    }

    /**
     * dp 转 px，四舍五入
     */
    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to nearest: 3dp at density 1.5 gives 4.5 + 0.5 =
        // 5.0, so 5 px.
        return (int) (dp * getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        // Pixel width in the current orientation, taken from the application resources.
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /**
     * 还没显示的 View 先测量再取宽度
     */
    public static int getViewWidth(View view) {
        // Measuring with UNSPECIFIED and size 0 reports the width the view wants with no parent
        // limit, so a match_parent view can measure differently from its laid-out width.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredWidth();
    }

    private static DisplayMetrics getDisplayMetrics() {
        return getContext().getResources().getDisplayMetrics();
    }
}
