package com.galridex.live.datebase.helper;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.fast.library.span.c_2;
import com.fast.library.span.d_2;
import com.fast.library.f.f_2;
import com.fast.library.ui.e_2;
import com.fast.library.utils.t;
import com.fast.library.view.RoundButton;
import com.galridex.live.R;
import com.galridex.live.datamanager.DataManager;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.dialog.CommonDialog;
import com.galridex.live.dialog.SelectedDialog;
import com.galridex.live.dialog.UserCardDialogHelper;
import com.galridex.live.pojo.UserNamePlateBean;
import com.galridex.live.utils.EventUtils;
import com.galridex.live.utils.GalriDexUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Fills a user name-plate card inside a CommonDialog and handles every click on it. init must run
 * before any other method, since it sets all the fields.
 */
public class NormalUserCardHelper implements View.OnClickListener {

    private boolean isHost = false;

    private CommonDialog mDialog;

    private CircleImageView civUserAvatar;

    private TextView tvUserId;

    private TextView tvPlateUserName;

    private TextView tvPlateUserSign;

    private TextView tvUserFollow;

    private TextView tvUserFans;

    private TextView tvUserSendGifts;

    private TextView tvUserGetGifts;

    private RoundButton rbToFollow;

    private RoundButton rbToHome;

    private TextView tvReport;

    private UserNamePlateBean mUserNamePlateBean;

    /**
     * 取消关注
     */
    private void delFollow() {
        // Unfollowing asks for confirmation first. The request is sent only when the confirm span
        // is tapped.
        SelectedDialog.SelectBuilder builder = new SelectedDialog.SelectBuilder(mDialog.getContext());
        SelectedDialog.SelectSpan span = new SelectedDialog.SelectSpan();
        span.content = t.b(R.string.user_home_not_follow);
        span.textColor = R.color.c_fb4d48;
        span.listener = new SelectedDialog.SpanClickListener() {
            @Override
            public void onClick(View view, Dialog dialog) {
                UserInfoHelper.delFollows(mUserNamePlateBean.userId,new XLoadListener<String>(){

                    @Override
                    public void onSucc(String data) {
                        // Local state changes only after the server accepts. The button is then
                        // redrawn and an event tells other screens the follow state changed.
                        mUserNamePlateBean.isfollow = 0;
                        setFollowText();
                        //通知关注状态变化
                        EventUtils.postDefult("master_room_follow_change");
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        e_2.a().a(R.string.follows_cancel_fail);
                    }
                });
                // Dismissed as soon as the request is sent, without waiting for the result.
                dialog.dismiss();
            }
        };
        builder.setTitleText(t.b(R.string.master_room_follows_confirm_cancel_follow)).addSelectSpan(span);
        builder.build().showSelected();

    }

    private void initData() {
        GalriDexUtils.setUserAvatar(civUserAvatar, mUserNamePlateBean.profileImageURL);
        f_2.a(tvUserId, GalriDexUtils.stringFormat(R.string.user_center_show_id, String.valueOf(mUserNamePlateBean.userId)));
        f_2.a(tvPlateUserSign, mUserNamePlateBean.signature);
        f_2.a(tvUserFollow, String.valueOf(mUserNamePlateBean.follows));
        f_2.a(tvUserFans, String.valueOf(mUserNamePlateBean.fans));
        f_2.a(tvUserSendGifts, GalriDexUtils.numberFormat(mUserNamePlateBean.rich));
        f_2.a(tvUserGetGifts, GalriDexUtils.numberFormat(mUserNamePlateBean.anchorrich));

        // Name-plate order: name, user level badge, artist badge (anchors only), then one role
        // badge.
        ArrayList<c_2> datas = new ArrayList<>();
        c_2 igName = new c_2().a(mUserNamePlateBean.userName);
        c_2 igUname = new c_2().a(RankHelper.getUserGradeRes(mUserNamePlateBean.ulevel));
        datas.add(igName);
        datas.add(igUname);
        boolean isAnchor = mUserNamePlateBean.isAnchor();
        if (isAnchor) {
            datas.add(new c_2().a(RankHelper.getArtistGradeRes(mUserNamePlateBean.vlevel)));
        }
        // The host badge takes precedence over the manager badge. A host who is also a manager
        // shows only the host badge.
        if (UserCardDialogHelper.isHost(String.valueOf(mUserNamePlateBean.userId))) {
            datas.add(new c_2().a(R.drawable.user_card_fangzhu));
        } else if (mUserNamePlateBean.manager) {
            datas.add(new c_2().a(R.drawable.user_card_manager));
        }

        d_2.a(tvPlateUserName, datas);
        setFollowText();
    }

    private void initSelf(View rootView) {
        // The report link shows only when isHost was passed as true. INVISIBLE keeps its space in
        // the layout.
        tvReport.setVisibility(isHost?View.VISIBLE:View.INVISIBLE);
        // The viewer's own card is detected by user name, not by userId.
        if (UserInfoHelper.isSelf(mUserNamePlateBean.userName)) {
            f_2.a(f_2.b(rootView, R.id.ll_user_plate_option));
            f_2.a(f_2.b(rootView, R.id.view_user_plate_line));
        }
    }

    private void initView(View v) {
        civUserAvatar = (CircleImageView) f_2.b(v, R.id.civ_user_avatar);
        tvUserId = (TextView) f_2.b(v, R.id.tv_plate_user_id);
        tvPlateUserName = (TextView) f_2.b(v, R.id.tv_plate_user_name);
        tvPlateUserSign = (TextView) f_2.b(v, R.id.tv_plate_user_sign);
        tvUserFollow = (TextView) f_2.b(v, R.id.tv_user_follow);
        tvUserFans = (TextView) f_2.b(v, R.id.tv_user_fans);
        tvUserSendGifts = (TextView) f_2.b(v, R.id.tv_user_send_gifts);
        tvUserGetGifts = (TextView) f_2.b(v, R.id.tv_user_get_gifts);
        rbToFollow = (RoundButton) f_2.b(v, R.id.rb_to_follow);
        rbToHome = (RoundButton) f_2.b(v, R.id.rb_to_home);
        tvReport = (TextView) f_2.b(v, R.id.tv_report_host);
        tvReport.setOnClickListener(this);
        rbToFollow.setOnClickListener(this);
        rbToHome.setOnClickListener(this);
        f_2.b(v, R.id.iv_close_dialog).setOnClickListener(this);
    }


    private void setFollowText() {
        rbToFollow.setText("");
        if (mUserNamePlateBean.isFollow()) {
            c_2 igFollow = new c_2().a(R.drawable.selected_follow);
            c_2 itemCell1 = new c_2().a(t.b(R.string.user_home_cancel_already_follow)).a(Integer.valueOf(t.c(R.color.c_818181)));
            d_2.a(rbToFollow, igFollow, itemCell1);
        } else {
            c_2 itemCell2 = new c_2().a(t.b(R.string.user_home_to_follow)).a(Integer.valueOf(t.c(R.color.appColor)));
            d_2.a(rbToFollow, itemCell2);
        }
    }

    private void toFollow() {
        // Follow is sent straight away, but unfollow goes through a confirmation dialog. If the
        // follow request fails, the state and label stay as they were and no message is shown.
        if (mUserNamePlateBean.isFollow()) {
            delFollow();
        } else {
            UserInfoHelper.addFollows(mUserNamePlateBean.userId, new XLoadListener<String>() {
                @Override
                public void onSucc(String data) {
                    mUserNamePlateBean.isfollow = 1;
                    setFollowText();
                    //通知关注状态变化
                    EventUtils.postDefult("master_room_follow_change");
                }

                @Override
                public void onFail(int code, String msg) {

                }

            });
        }
    }

    /**
     * initView must come first, because initData and initSelf use the views it binds. isHost is
     * stored before initSelf reads it.
     */
    public void init(CommonDialog dialog, View rootView, UserNamePlateBean userNamePlateBean,boolean isHost) {
        mDialog = dialog;
        mUserNamePlateBean = userNamePlateBean;
        this.isHost=isHost;
        initView(rootView);
        initData();
        initSelf(rootView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_to_follow: //关注 or 取消关注
                toFollow();
                break;
            case R.id.iv_close_dialog: //关闭
                mDialog.dismiss();
                break;
            case R.id.rb_to_home: //进入主页
                // With no activity held by UserCardDialogHelper, this does nothing and the dialog
                // stays open.
                if (UserCardDialogHelper.mActivityBase != null) {
                    RouteHelper.startUserHome(UserCardDialogHelper.mActivityBase, mUserNamePlateBean);
                    mDialog.dismiss();
                }
                break;
            case R.id.tv_report_host: //举报主播
                // Reports UserCardDialogHelper.channel, not the card's user. onFinish runs
                // f_2.a(mDialog) after either outcome.
                DataManager.reportHost(UserCardDialogHelper.channel, new XLoadListener<String>() {
                    @Override
                    public void onSucc(String data) {
                        e_2.a().a(R.string.report_success);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        e_2.a().a(R.string.net_error);
                    }

                    @Override
                    public void onFinish() {
                        f_2.a(mDialog);
                    }
                });
                break;
        }
    }
}
