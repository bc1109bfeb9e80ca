/*
 * Keeps at most one progress dialog in a static field; each show dismisses the previous dialog
 * before creating a new one for the given activity.
 */
package com.fast.library.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 加载中对话框（可以按返回键取消）
 */
public final class LoadingUtils {

    private static ProgressDialog sDialog;

    private LoadingUtils() {
    }

    /**
     * @param msgRes 提示文字的资源 id，0 时用 msg
     * @param msg    提示文字，都为空时显示“加载中...”
     */
    public static void showLoading(Activity activity, int msgRes, String msg) {
        // Skips finishing or destroyed activities, whose window can no longer host a dialog.
        if (!ActivityUtils.isAlive(activity)) {
            return;
        }
        dismissLoading();
        String text = msgRes != 0 ? activity.getString(msgRes) : msg;
        sDialog = new ProgressDialog(activity);
        sDialog.setMessage(StringUtils.isEmpty(text) ? "加载中..." : text);
        sDialog.setCancelable(true);
        sDialog.setCanceledOnTouchOutside(false);
        sDialog.show();
    }

    public static void dismissLoading() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                sDialog.dismiss();
            }
            // Cleared even when the dialog was not showing, so the static field stops holding the
            // dialog and its activity.
            sDialog = null;
        }
    }
}
