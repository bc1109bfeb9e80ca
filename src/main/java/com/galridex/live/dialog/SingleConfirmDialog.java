/*
 * One-button confirmation dialog on CommonDialog that can't be cancelled with back or by touching
 * outside. Builder-style setters store the message and button text, and show applies them just
 * before the base show. By default, the confirm button only dismisses the dialog.
 */
package com.galridex.live.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.fast.library.tools.ViewUtils;
import com.fast.library.utils.StringUtils;
import com.galridex.live.R;

/**
 * Description : 单确认
 */
public class SingleConfirmDialog extends CommonDialog {

    @Bind(R.id.btn_confirm)
    TextView btnConfirm;
    @Bind(R.id.tv_single_content)
    TextView tvContent;

    private CharSequence contentText;
    private CharSequence confirmText;

    public SingleConfirmDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public int setDialogView() {
        return R.layout.dialog_single_confirm;
    }

    @Override
    public int addWindowAnimations() {
        return R.style.Dialog_Anim_Bottom;
    }

    /**
     * Only stores the text; it reaches the view in show, so it can be set before the dialog is
     * displayed.
     */
    public SingleConfirmDialog setMessage(CharSequence msg) {
        contentText = msg;
        return this;
    }

    /**
     * Replaces the bound onClick handler, so the dialog no longer dismisses itself on confirm
     * unless the given listener does so; a null listener keeps the default. btnConfirm must
     * already be bound when this is called.
     */
    public SingleConfirmDialog setConfirmListener(View.OnClickListener listener) {
        if (listener != null) {
            btnConfirm.setOnClickListener(listener);
        }
        return this;
    }

    public SingleConfirmDialog setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    @OnClick(R.id.btn_confirm)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                dismiss();
                break;
        }
    }

    /**
     * Texts are applied at show time. Empty values leave the layout's own text in
     * place.
     */
    @Override
    public void show() {
        if (!StringUtils.isEmpty(contentText)) {
            ViewUtils.setText(tvContent, contentText);
        }

        if (!StringUtils.isEmpty(confirmText)) {
            ViewUtils.setText(btnConfirm, confirmText);
        }
        super.show();
    }
}
