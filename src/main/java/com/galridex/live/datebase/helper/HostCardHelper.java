/*
 * Binds a user-card dialog's views to a UserNamePlateBean and handles its buttons. init must be
 * called first: it keeps the dialog and bean, looks up the views and registers this object as
 * their click listener, fills them from the bean, then hides the option row, divider and follow
 * button when the card shows the current user. Follow clicks call UserInfoHelper, and on success
 * they update the bean's isfollow and redraw the button. Manager, mute and kick clicks post
 * EventUtils events carrying the user id as a string and close the dialog, with no permission
 * check here.
 */
package com.galridex.live.datebase.helper;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.fast.library.span.SpanItem;
import com.fast.library.span.SpanUtils;
import com.fast.library.tools.EventMessage;
import com.fast.library.tools.ViewUtils;
import com.fast.library.ui.ToastHelper;
import com.fast.library.utils.UIUtils;
import com.fast.library.view.RoundButton;
import com.galridex.live.R;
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
 * One listener instance serves every clickable view wired in initView, and onClick tells them
 * apart by view id.
 */
public class HostCardHelper implements View.OnClickListener {

    private CircleImageView civUserAvatar;
    private TextView tvUserId;
    private TextView tvPlateUserName;
    private TextView tvPlateUserSign;
    private TextView tvUserFollow;
    private TextView tvUserFans;
    private TextView tvUserSendGifts;
    private TextView tvUserGetGifts;
    private RoundButton rbToFollow;
    private RoundButton rbManager;
    private RoundButton rbSlient;

    /**
     * Read by every render method and changed by the follow callbacks, so setFollowText always
     * draws from its latest isfollow value.
     */
    private UserNamePlateBean mUserNamePlateBean;
    /**
     * Gives the context for the unfollow confirmation and is closed after manager, mute, kick and
     * close clicks.
     */
    private CommonDialog mDialog;

    /**
     * Unfollowing needs a confirmation: only a click on the red unfollow span in a SelectedDialog
     * sends the delFollows request.
     */
    private void delFollow() {
        SelectedDialog.SelectBuilder selectBuilder = new SelectedDialog.SelectBuilder(mDialog.getContext());
        SelectedDialog.SelectSpan selectSpan = new SelectedDialog.SelectSpan();
        selectSpan.content = UIUtils.getString(R.string.user_home_not_follow);
        selectSpan.textColor = R.color.c_fb4d48;
        selectSpan.listener = new SelectedDialog.SpanClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                // The request is asynchronous. Only onSucc changes the bean, so on failure the
                // button keeps its followed look and a toast is shown.
                UserInfoHelper.delFollows(mUserNamePlateBean.userId, new XLoadListener<String>() {
                    @Override
                    public void onFail(int errorCode, String message) {
                        ToastHelper.get().show(R.string.follows_cancel_fail);
                    }

                    @Override
                    public void onSucc(String result) {
                        // The bean is updated before setFollowText because that method redraws
                        // from the bean. The posted master_room_follow_change event then announces
                        // the new state.
                        mUserNamePlateBean.isfollow = 0;
                        setFollowText();
                        EventUtils.postDefult("master_room_follow_change");
                    }
                });
                // The selection dialog is closed at once, before the request's result arrives.
                dialog.dismiss();
            }
        };
        selectBuilder.setTitleText(UIUtils.getString(R.string.master_room_follows_confirm_cancel_follow)).addSelectSpan(
                selectSpan);
        SelectedDialog selectedDialog = selectBuilder.build();
        selectedDialog.showSelected();
    }

    /**
     * Follows and fans are shown as raw numbers, while the sent and received gift totals go
     * through numberFormat.
     */
    private void initData() {
        GalriDexUtils.setUserAvatar(civUserAvatar, mUserNamePlateBean.profileImageURL);
        ViewUtils.setText(tvUserId, GalriDexUtils.stringFormat(R.string.user_center_show_id, String.valueOf(mUserNamePlateBean.userId)));
        ViewUtils.setText(tvPlateUserSign, mUserNamePlateBean.signature);
        ViewUtils.setText(tvUserFollow, String.valueOf(mUserNamePlateBean.follows));
        ViewUtils.setText(tvUserFans, String.valueOf(mUserNamePlateBean.fans));
        ViewUtils.setText(tvUserSendGifts, GalriDexUtils.numberFormat(mUserNamePlateBean.rich));
        ViewUtils.setText(tvUserGetGifts, GalriDexUtils.numberFormat(mUserNamePlateBean.anchorrich));
        // 设置管理员
        ViewUtils.setText(rbManager, mUserNamePlateBean.manager ? R.string.manager_cancel_channel_manager : R.string.manager_setting_channel_manager);
        ViewUtils.setText(rbSlient, mUserNamePlateBean.slient ? R.string.manager_cancel_channel_slient : R.string.manager_setting_channel_slient);
        // 设置禁言
        if (mUserNamePlateBean.slient) {
            ViewUtils.setText(rbSlient, R.string.manager_cancel_channel_slient);
        } else {
            ViewUtils.setText(rbSlient, R.string.manager_setting_channel_slient);
        }
        // The name line is built as spans in this order: user name, user grade icon, an artist
        // grade icon for anchors only, then at most one role badge.
        ArrayList<SpanItem> spanItems = new ArrayList<>();
        SpanItem nameSpan = new SpanItem().setText(mUserNamePlateBean.userName);
        SpanItem gradeSpan = new SpanItem().setIconRes(RankHelper.getUserGradeRes(mUserNamePlateBean.ulevel));
        spanItems.add(nameSpan);
        spanItems.add(gradeSpan);
        if (mUserNamePlateBean.isAnchor()) {
            SpanItem artistSpan = new SpanItem().setIconRes(RankHelper.getArtistGradeRes(mUserNamePlateBean.vlevel));
            spanItems.add(artistSpan);
        }
        // The host badge wins over the manager badge; the id is compared as a string.
        if (UserCardDialogHelper.isHost(String.valueOf(mUserNamePlateBean.userId))) {
            spanItems.add(new SpanItem().setIconRes(R.drawable.user_card_fangzhu));
        } else if (mUserNamePlateBean.manager) {
            spanItems.add(new SpanItem().setIconRes(R.drawable.user_card_manager));
        }
        SpanUtils.setSpans(tvPlateUserName, spanItems);
        // Called last so the follow button matches the bean's current isfollow.
        setFollowText();
    }

    /**
     * Uses the views looked up in initView, so it must run after it. The card's own user gets no
     * option row, no divider and no follow button.
     */
    private void initSelf(View v) {
        if (UserInfoHelper.isSelf(mUserNamePlateBean.userName)) {
            ViewUtils.gone(ViewUtils.findView(v, R.id.ll_user_plate_option));
            ViewUtils.gone(ViewUtils.findView(v, R.id.view_user_plate_line));
            ViewUtils.gone(rbToFollow);
        }
    }

    /**
     * Must run before initData and setFollowText, which use these fields. The close and kick views
     * are only wired, not stored.
     */
    private void initView(View v) {
        civUserAvatar = (CircleImageView) ViewUtils.findView(v, R.id.civ_user_avatar);
        tvUserId = (TextView) ViewUtils.findView(v, R.id.tv_plate_user_id);
        tvPlateUserName = (TextView) ViewUtils.findView(v, R.id.tv_plate_user_name);
        tvPlateUserSign = (TextView) ViewUtils.findView(v, R.id.tv_plate_user_sign);
        tvUserFollow = (TextView) ViewUtils.findView(v, R.id.tv_user_follow);
        tvUserFans = (TextView) ViewUtils.findView(v, R.id.tv_user_fans);
        tvUserSendGifts = (TextView) ViewUtils.findView(v, R.id.tv_user_send_gifts);
        tvUserGetGifts = (TextView) ViewUtils.findView(v, R.id.tv_user_get_gifts);
        rbToFollow = (RoundButton) ViewUtils.findView(v, R.id.rb_to_follow);
        rbManager = (RoundButton) ViewUtils.findView(v, R.id.rb_to_manager);
        rbSlient = (RoundButton) ViewUtils.findView(v, R.id.rb_to_slient);
        rbToFollow.setOnClickListener(this);
        rbManager.setOnClickListener(this);
        rbSlient.setOnClickListener(this);
        ViewUtils.findView(v, R.id.iv_close_dialog).setOnClickListener(this);
        ViewUtils.findView(v, R.id.rb_to_go_out).setOnClickListener(this);
    }

    /**
     * Redraws the button from the bean: grey background with a check icon and a grey label when
     * followed, the app colour with a white label otherwise.
     */
    private void setFollowText() {
        rbToFollow.setText("");
        if (mUserNamePlateBean.isFollow()) {
            rbToFollow.setSolidColor(R.color.c_eceaeb);
            rbToFollow.setPressedColor(R.color.c_e4e3e3);
            SpanItem icon = new SpanItem().setIconRes(R.drawable.selected_follow);
            SpanItem followText = new SpanItem().setText(UIUtils.getString(R.string.user_home_cancel_already_follow)).setTextColor(UIUtils.getColor(R.color.c_818181));
            SpanUtils.setSpans(rbToFollow, icon, followText);
        } else {
            rbToFollow.setSolidColor(R.color.appColor);
            rbToFollow.setPressedColor(R.color.c_f82163);
            SpanItem followText = new SpanItem().setText(UIUtils.getString(R.string.user_home_to_follow)).setTextColor(UIUtils.getColor(R.color.white));
            SpanUtils.setSpans(rbToFollow, followText);
        }
    }

    /**
     * Following is sent at once with no confirmation; unfollowing goes through delFollow's dialog.
     */
    private void toFollow() {
        if (mUserNamePlateBean.isFollow()) {
            delFollow();
        } else {
            UserInfoHelper.addFollows(mUserNamePlateBean.userId, new XLoadListener<String>() {
                @Override
                public void onFail(int errorCode, String message) {
                    ToastHelper.get().show(R.string.net_error);
                }

                @Override
                public void onSucc(String result) {
                    // On success isfollow becomes 1 and the button is redrawn; on failure the bean
                    // is left unchanged.
                    mUserNamePlateBean.isfollow = 1;
                    setFollowText();
                    EventUtils.postDefult("master_room_follow_change");
                }
            });
        }
    }

    /**
     * Order matters: fields first, then views, then data, then the visibility for the card's own
     * user.
     */
    public void init(CommonDialog dialog, View v, UserNamePlateBean userNamePlateBean) {
        mDialog = dialog;
        this.mUserNamePlateBean = userNamePlateBean;
        initView(v);
        initData();
        initSelf(v);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.rb_to_follow:
                toFollow();
                break;
            case R.id.rb_to_manager:
                // The current manager flag decides the request: manager_option false revokes the
                // role and true grants it. Example: manager true posts set_channel_manager with
                // manager_option false.
                if (mUserNamePlateBean.manager) {
                    EventMessage<String> event = new EventMessage<String>("set_channel_manager", String.valueOf(
                            mUserNamePlateBean.userId));
                    event.put("manager_option", false);
                    EventUtils.post(event);
                } else {
                    EventMessage<String> event = new EventMessage<String>("set_channel_manager", String.valueOf(
                            mUserNamePlateBean.userId));
                    event.put("manager_option", true);
                    EventUtils.post(event);
                }
                // Closes right after posting, without waiting for any result.
                ViewUtils.dismissDialog(mDialog);
                break;
            case R.id.rb_to_slient:
                // The flag is flipped into manager_slient: a user who is not muted gets true, a
                // muted one gets false.
                if (!mUserNamePlateBean.slient) {
                    EventMessage<String> event = new EventMessage<String>("set_channel_slient", String.valueOf(
                            mUserNamePlateBean.userId));
                    event.put("manager_slient", true);
                    EventUtils.post(event);
                } else {
                    EventMessage<String> event = new EventMessage<String>("set_channel_slient", String.valueOf(
                            mUserNamePlateBean.userId));
                    event.put("manager_slient", false);
                    EventUtils.post(event);
                }
                ViewUtils.dismissDialog(mDialog);
                break;
            case R.id.rb_to_go_out:
                // The kick is posted directly, with no confirmation step.
                EventUtils.postData("kick_channel_user", String.valueOf(mUserNamePlateBean.userId));
                ViewUtils.dismissDialog(mDialog);
                break;
            case R.id.iv_close_dialog:
                ViewUtils.dismissDialog(mDialog);
                break;
        }
    }
}
