/*
 * Sets up a ConfirmDialog with update texts and two buttons that each dismiss it before calling
 * the listener. Confirm passes the download URL and cancel reports the refusal. The URL is read
 * when the button is pressed, so setDownloadUrl must be called before the user taps confirm; if it
 * never is, install receives null.
 */
package com.galridex.live.dialog;

import android.content.Context;
import android.view.View;

import com.galridex.live.R;
import com.galridex.live.utils.listener.AppUpdateListener;

/**
 * 新版本提示：更新则交给 listener.install(下载地址)，否则 listener.cancel()
 */
public class AppUpdateDialog extends ConfirmDialog {

    private AppUpdateListener mListener;

    private String mDownloadUrl;

    public AppUpdateDialog(Context context, AppUpdateListener listener) {
        super(context);
        mListener = listener;
        setMessage(context.getString(R.string.app_update_message));
        setConfirmText(context.getString(R.string.app_update_confirm));
        setCancelText(context.getString(R.string.app_update_cancel));
        setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first closes the dialog whatever the listener does next.
                dismiss();
                if (mListener != null) {
                    mListener.install(mDownloadUrl);
                }
            }
        });
        setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.cancel();
                }
            }
        });
    }

    /**
     * 同一个弹窗多次检查更新时只替换下载地址
     */
    public void setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
    }
}
