/*
 * Static helpers for common view chores. The three visibility setters share one private loop that
 * skips null views, and dismissDialog likewise skips null or hidden dialogs. The find, isVisible,
 * setText and setEnabled helpers pass straight through to the view and need a non-null argument.
 */
package com.fast.library.tools;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

/**
 * 控件工具：查找控件、显示隐藏、设置文字、关闭对话框
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * The cast is unchecked, so the caller's expected type decides T. A wrong type fails with
     * ClassCastException at the call site, not here.
     */
    public static <T extends View> T findView(View root, int id) {
        return (T) root.findViewById(id);
    }

    public static <T extends View> T findView(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    /**
     * 显示（VISIBLE）
     */
    public static void visible(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    /**
     * 隐藏且不占位置（GONE）
     */
    public static void gone(View... views) {
        setVisibility(View.GONE, views);
    }

    /**
     * 隐藏但保留位置（INVISIBLE）
     */
    public static void invisible(View... views) {
        setVisibility(View.INVISIBLE, views);
    }

    private static void setVisibility(int visibility, View... views) {
        // An empty varargs call does nothing; null entries are skipped one by one.
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static boolean isVisible(View view) {
        // Only VISIBLE counts: INVISIBLE and GONE both return false, and ancestor visibility is
        // not considered.
        return view.getVisibility() == View.VISIBLE;
    }

    public static void setText(TextView textView, CharSequence text) {
        textView.setText(text);
    }

    public static void setText(TextView textView, int resId) {
        textView.setText(resId);
    }

    public static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
    }

    /**
     * 关闭正在显示的对话框
     */
    public static void dismissDialog(Dialog... dialogs) {
        for (Dialog dialog : dialogs) {
            // Checking isShowing avoids dismissing a dialog that was never shown or is already
            // closed.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
