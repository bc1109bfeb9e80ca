/*
 * Bottom dialog offering take-picture, pick-image and cancel. The overrides give CommonDialog the
 * layout, the slide animation style and the full-screen flag. onCreate pins the window to the
 * bottom and closes the dialog on a tap on its root view. Button clicks arrive in onBtnClick
 * through the binder, and the caller's PicSelectListener learns which choice was made.
 */
package com.galridex.live.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.fast.library.utils.StringUtils;
import com.galridex.live.R;

public class SelectedPicDialog extends CommonDialog {

    @Bind(R.id.tv_selected_pic_title)
    TextView tvSelectedPicTitle;

    private PicSelectListener mListener;

    public SelectedPicDialog(Context context) {
        super(context);
    }

    @Override
    public int setDialogView() {
        return R.layout.dialog_selected_pic;
    }

    @Override
    public int addWindowAnimations() {
        return R.style.Dialog_Anim_Bottom;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @OnClick({R.id.btn_update_take_pic, R.id.btn_update_cancel, R.id.btn_update_pic})
    public void onBtnClick(View view) {
        // The listener is called before dismiss(). With no listener set, the take and pick buttons
        // do nothing and the dialog stays open, so only cancel or a tap on the root view closes
        // it.
        switch (view.getId()) {
            case R.id.btn_update_take_pic:
                if (mListener != null) {
                    mListener.onTakePicture();
                    dismiss();
                }
                break;
            case R.id.btn_update_cancel:
                dismiss();
                break;
            case R.id.btn_update_pic:
                if (mListener != null) {
                    mListener.onSelectImage();
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void onCreate() {
        getWindow().setGravity(Gravity.BOTTOM);
        // A click landing on the dialog's root view itself closes the dialog, just like cancel.
        getDialogView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Needs binding done first. When the title is empty, the layout's text is kept. Returns
     * this for chaining.
     */
    public SelectedPicDialog setPicTitle(String title) {
        if (!StringUtils.isEmpty((CharSequence) title)) {
            tvSelectedPicTitle.setText(title);
        }
        return this;
    }

    public void setPicListener(PicSelectListener listener) {
        mListener = listener;
    }

    /**
     * onBtnClick calls one method per click, just before the dialog is dismissed.
     */
    public interface PicSelectListener {
        void onTakePicture();
        void onSelectImage();
    }
}
