package com.galridex.live.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.fast.library.f.f_2;
import com.fast.library.ui.e_2;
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
     * Called from show(boolean) before the dialog is displayed. True passes the tip and lottery
     * row to f_2.b, false passes them to f_2.a.
     */
    private void initActivity(boolean hasLottery) {
        if (hasLottery) {
            f_2.b(ivShareWechatTip,llShareLottery);
        } else {
            f_2.a(ivShareWechatTip,llShareLottery);
        }
    }

    public void show(boolean hasLottery) {
        initActivity(hasLottery);
        show();
    }

    /**
     * Reports the dialog as full screen.
     */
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
     * view_empty has no case of its own. Every click, matched or not, ends by dismissing the
     * dialog.
     */
    @OnClick({R.id.rl_share_wechat_moments, R.id.rl_share_wechat, R.id.rl_share_qzone, R.id.rl_share_qq, R.id.rl_share_weibo, R.id.view_empty})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_share_wechat_moments:
                e_2.a().a("朋友圈");
                break;
            case R.id.rl_share_wechat:
                e_2.a().a("微信");
                break;
            case R.id.rl_share_qzone:
                e_2.a().a("QQ空间");
                break;
            case R.id.rl_share_qq:
                e_2.a().a("QQ");
                break;
            case R.id.rl_share_weibo:
                e_2.a().a("微博");
                break;
        }
        dismiss();
    }
}
