/*
 * Shows a two-button prompt with a title, and passes cancel and confirm clicks to an
 * OnCommandListener along with the dialog itself. The setters write straight into the bound views
 * and return this for chaining, so they work only after binding in CommonDialog.onInit has run.
 */
package com.galridex.live.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galridex.live.R;

public class CommandDialog extends CommonDialog {
    @Bind(R.id.tv_app_command_cancel)
    TextView tvCancel;
    @Bind(R.id.tv_app_command_confirm)
    TextView tvConfirm;
    @Bind(R.id.tv_command_title)
    TextView tvCommandTitle;

    private OnCommandListener mListener;

    public CommandDialog(Context context) {
        super(context);
    }

    /**
     * If no listener is set, both buttons do nothing. The dialog never closes itself, so the
     * listener receives the dialog in order to dismiss it.
     */
    @OnClick({R.id.tv_app_command_cancel, R.id.tv_app_command_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_app_command_cancel:
                if (mListener != null) {
                    mListener.onCancel(this);
                }
                break;
            case R.id.tv_app_command_confirm:
                if (mListener != null) {
                    mListener.onConfirm(this);
                }
                break;
        }
    }

    @Override
    public void onCreate() {

    }

    public CommandDialog setCancelText(String cancel) {
        tvCancel.setText(cancel);
        return this;
    }

    public CommandDialog setCommandListener(OnCommandListener listener) {
        mListener = listener;
        return this;
    }

    public CommandDialog setCommandTitle(String title) {
        tvCommandTitle.setText(title);
        return this;
    }

    public CommandDialog setConfirmText(String confirm) {
        tvConfirm.setText(confirm);
        return this;
    }

    @Override
    public int setDialogView() {
        return R.layout.dialog_app_command;
    }

    /**
     * Each callback receives the dialog that was clicked, typed as CommonDialog.
     */
    public interface OnCommandListener {
        void onCancel(CommonDialog dialog);

        void onConfirm(CommonDialog dialog);
    }
}
