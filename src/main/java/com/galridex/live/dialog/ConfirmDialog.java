/*
 * Shows a prompt with a message and cancel and confirm buttons; it slides in from the bottom, and
 * neither the back key nor an outside tap can cancel it. The setters only store the message and
 * button texts, which are copied into the views when show runs, while listeners are put on the
 * buttons at once, so the listener setters need the views bound first. The text, listener and
 * message setters return this for chaining.
 */
package com.galridex.live.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.fast.library.tools.ViewUtils;
import com.fast.library.utils.StringUtils;
import com.fast.library.view.RoundButton;
import com.galridex.live.R;

public class ConfirmDialog extends CommonDialog {
    @Bind(R.id.rb_command_cancel)
    RoundButton btnCancel;
    @Bind(R.id.rb_command_confirm)
    RoundButton btnConfirm;
    @Bind(R.id.tv_single_content)
    TextView tvContent;

    private CharSequence contentText;
    private CharSequence cancelText;
    private CharSequence confirmText;

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    public int addWindowAnimations() {
        return R.style.Dialog_Anim_Bottom;
    }

    @Override
    public void onCreate() {
        // Closing is left to the button listeners, and neither button dismisses the dialog unless
        // its listener does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public ConfirmDialog setCancelListener(View.OnClickListener listener) {
        // A null listener is ignored, so it cannot clear a listener set earlier.
        if (listener != null) {
            btnCancel.setOnClickListener(listener);
        }
        return this;
    }

    public ConfirmDialog setCancelText(CharSequence text) {
        cancelText = text;
        return this;
    }

    public ConfirmDialog setConfirmListener(View.OnClickListener listener) {
        // The same null rule as setCancelListener applies.
        if (listener != null) {
            btnConfirm.setOnClickListener(listener);
        }
        return this;
    }

    public ConfirmDialog setConfirmText(CharSequence text) {
        confirmText = text;
        return this;
    }

    @Override
    public int setDialogView() {
        return R.layout.dialog_cancel_confirm;
    }

    /**
     * The message is only stored; the screen does not change until the next show.
     */
    public ConfirmDialog setMessage(CharSequence text) {
        contentText = text;
        return this;
    }

    @Override
    public void show() {
        // A view is updated only when its text is not empty; otherwise it keeps whatever
        // it last showed.
        if (!StringUtils.isEmpty(contentText)) {
            ViewUtils.setText(tvContent, contentText);
        }
        if (!StringUtils.isEmpty(confirmText)) {
            ViewUtils.setText(btnConfirm, confirmText);
        }
        if (!StringUtils.isEmpty(cancelText)) {
            ViewUtils.setText(btnCancel, cancelText);
        }
        super.show();
    }
}
