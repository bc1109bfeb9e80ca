/*
 * Full-screen share sheet that slides in from the bottom, built on CommonDialog with the
 * layout_share view. Callers use show(boolean), so the tip image and lottery row are set to
 * visible or gone before the base show runs. Each bound click shows a toast with a label for the
 * tapped target, when it has a case, and then dismisses the dialog.
 */
package com.galridex.live.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.fast.library.tools.ViewUtils;
import com.fast.library.ui.ToastHelper;
import com.galridex.live.R;

/**
 * Description : 直播室分享
 */
public class ShareDialog extends CommonDialog {

    @Bind(R.id.iv_share_wechat_tip)
    ImageView ivShareWechatTip;
    @Bind(R.id.ll_share_lottery)
    LinearLayout llShareLottery;

    public ShareDialog(Context context) {
        super(context, R.style.TransparentDialog);
    }

    @Override
    public void onCreate() {

    }

    /**
     * Called from show(boolean) before the dialog is displayed. True shows the tip and lottery
     * row, false hides them.
     */
    private void initActivity(boolean hasLottery) {
        if (hasLottery) {
            ViewUtils.visible(ivShareWechatTip,llShareLottery);
        } else {
            ViewUtils.gone(ivShareWechatTip,llShareLottery);
        }
    }

    public void show(boolean hasLottery) {
        initActivity(hasLottery);
        show();
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public int setDialogView() {
        return R.layout.layout_share;
    }

    @Override
    public int addWindowAnimations() {
        return R.style.Dialog_Anim_Bottom;
    }

    /**
     * view_empty has no case, so tapping it skips the toast and only dismisses.
     */
    @OnClick({R.id.rl_share_wechat_moments, R.id.rl_share_wechat, R.id.rl_share_qzone, R.id.rl_share_qq, R.id.rl_share_weibo, R.id.view_empty})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_share_wechat_moments:
                ToastHelper.get().show("朋友圈");
                break;
            case R.id.rl_share_wechat:
                ToastHelper.get().show("微信");
                break;
            case R.id.rl_share_qzone:
                ToastHelper.get().show("QQ空间");
                break;
            case R.id.rl_share_qq:
                ToastHelper.get().show("QQ");
                break;
            case R.id.rl_share_weibo:
                ToastHelper.get().show("微博");
                break;
        }
        // Runs for every bound id, so each tap closes the sheet whether or not a toast was shown.
        dismiss();
    }
}
