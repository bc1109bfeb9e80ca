/*
 * Shows and hides the soft keyboard through InputMethodManager. It detects keyboard visibility by
 * comparing the window's visible frame with the root view height on every global layout pass. The
 * layout listener remembers the last state and reports only changes, so repeated layouts in the
 * same state fire nothing.
 */
package com.fast.library.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具类
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /**
     * 软键盘弹出、收起的监听
     */
    public interface OnSoftKeyboardChangeListener {
        void onSoftKeyboardShow(int softKeyboardHeight);

        void onSoftKeyboardHide(int softKeyboardHeight);
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        // The view takes focus first because showSoftInput acts on the focused view. SHOW_IMPLICIT
        // is a soft request the system may decline.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the view's window token, so any view attached to the window can close the
            // keyboard.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 监听软键盘：窗口可见区域比屏幕矮了 1/4 以上就认为键盘弹出了，高度是差值
     */
    public static void observeSoftKeyboard(Activity activity, final OnSoftKeyboardChangeListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false, so no callback fires until the keyboard first appears.
            private boolean mShowing;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int screenHeight = decorView.getRootView().getHeight();
                // Example: with a 2000 px root and a visible bottom at 1200, the gap is 800, above
                // the 500 threshold, so the keyboard counts as shown. A 100 px gap from a
                // navigation bar stays below the threshold.
                int keyboardHeight = screenHeight - rect.bottom;
                boolean showing = keyboardHeight > screenHeight / 4;
                if (showing != mShowing) {
                    mShowing = showing;
                    if (listener != null) {
                        if (showing) {
                            listener.onSoftKeyboardShow(keyboardHeight);
                        } else {
                            // The hide callback gets the small remaining gap, not the height the
                            // keyboard had.
                            listener.onSoftKeyboardHide(keyboardHeight);
                        }
                    }
                }
            }
        });
    }
}
