/*
 * Keeps one app-wide loading dialog in static fields, together with the Context it was built for.
 * showLoading reuses the dialog for the same context or rebuilds it for a new one, then sets
 * cancel behaviour and text and shows it. dismissLoading hides it and drops both references, so
 * the next show starts fresh.
 */
package com.galridex.live.dialog.center;

import android.content.Context;

import com.fast.library.utils.UIUtils;
import com.galridex.live.R;
import com.galridex.live.dialog.UglyLoadingDialog;

/** 弹窗管理器 */
public class DialogMaker {
    private DialogMaker() {
    }

    private static UglyLoadingDialog sUglyDialog;
    private static Context sDialogContext;

    public static void dismissLoading() {
        if (sUglyDialog != null && sUglyDialog.isShowing()) {
            sUglyDialog.dismiss();
        }
        sUglyDialog = null;
        sDialogContext = null;
    }

    public static void showLoading(Context context, String msg, boolean isCancel, boolean needCancel) {
        // An existing dialog is reused only for the same context; otherwise it is dropped and rebuilt.
        if (sUglyDialog != null && sDialogContext != context) {
            if (sUglyDialog.isShowing()) {
                try {
                    sUglyDialog.dismiss();
                } catch (IllegalArgumentException ignored) {
                    // the old window is already gone
                }
            }
            sUglyDialog = null;
        }
        if (sUglyDialog == null) {
            sUglyDialog = new UglyLoadingDialog(context);
            sDialogContext = context;
        }
        // setCancel below also calls setCancelable, so isCancel decides the final cancelable state
        // and the value set from needCancel is overwritten.
        sUglyDialog.setCancelable(needCancel);
        sUglyDialog.setCancel(isCancel);
        // A null message falls back to the loading string; an empty one reaches setText, which
        // keeps the text already shown.
        String text = msg == null ? UIUtils.getString(R.string.loading) : msg;
        sUglyDialog.setText(text).show();
    }

    public static void showLoading(Context context, boolean isCancel, boolean needCancel) {
        showLoading(context, null, isCancel, needCancel);
    }

}
