/*
 * Binds a user-card dialog to a UserNamePlateBean in the same way as HostCardHelper, but without a
 * manager button and with report and home-page actions. init keeps the dialog, bean and a
 * caller-supplied isHost flag, then wires the views, fills them and applies the visibility rules,
 * in that order. Mute and kick are refused with a toast, and the dialog stays open, when the
 * target is a manager or isHost is true; otherwise they post EventUtils events and close the
 * dialog. Follow changes go through UserInfoHelper and update the shared bean. The report is sent
 * through DataManager for the channel held statically in UserCardDialogHelper.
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
 * One listener serves every view wired in initView, and onClick dispatches on the view id.
 */
public class ManagerCardHelper implements View.OnClickListener {

    private CircleImageView civUserAvatar;
    private TextView tvUserId;
    private TextView tvPlateUserName;
    private TextView tvPlateUserSign;
    private TextView tvUserFollow;
    private TextView tvUserFans;
    private TextView tvUserSendGifts;
    private TextView tvUserGetGifts;
    private RoundButton rbToFollow;
    private RoundButton rbSlient;
    private TextView tvReport;

    /**
     * Shared by all render methods and changed in place by the follow callbacks, so later redraws
     * see the new follow state.
     */
    private UserNamePlateBean mUserNamePlateBean;
    /**
     * Gives the context for the confirmation dialog and is closed after completed actions.
     */
    private CommonDialog mDialog;
    /**
     * Set by init. When true it shows the report link and makes mute and kick show a no-permission
     * toast instead.
     */
    private boolean isHost;

    /**
     * Unfollowing needs a confirmation: the delFollows request is sent only from the red span of
     * the SelectedDialog.
     */
    private void delFollow() {
        SelectedDialog.SelectBuilder selectBuilder = new SelectedDialog.SelectBuilder(mDialog.getContext());
        SelectedDialog.SelectSpan selectSpan = new SelectedDialog.SelectSpan();
        selectSpan.content = UIUtils.getString(R.string.user_home_not_follow);
        selectSpan.textColor = R.color.c_fb4d48;
        selectSpan.listener = new SelectedDialog.SpanClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                // Runs asynchronously. On failure a toast is shown and the bean and button stay in
                // the followed state.
                UserInfoHelper.delFollows(mUserNamePlateBean.userId, new XLoadListener<String>() {
                    @Override
                    public void onFail(int errorCode, String message) {
                        ToastHelper.get().show(R.string.follows_cancel_fail);
                    }

                    @Override
                    public void onSucc(String result) {
                        // The bean changes first because setFollowText redraws from it. The event
                        // then announces the change.
                        mUserNamePlateBean.isfollow = 0;
                        setFollowText();
                        EventUtils.postDefult("master_room_follow_change");
                    }
                });
                // Closes the selection dialog without waiting for the request.
                dialog.dismiss();
            }
        };
        selectBuilder.setTitleText(UIUtils.getString(R.string.master_room_follows_confirm_cancel_follow)).addSelectSpan(
                selectSpan);
        SelectedDialog selectedDialog = selectBuilder.build();
        selectedDialog.showSelected();
    }

    /**
     * Follows and fans show raw numbers; the two gift totals are formatted with numberFormat.
     */
    private void initData() {
        GalriDexUtils.setUserAvatar(civUserAvatar, mUserNamePlateBean.profileImageURL);
        ViewUtils.setText(tvUserId, GalriDexUtils.stringFormat(R.string.user_center_show_id, String.valueOf(mUserNamePlateBean.userId)));
        ViewUtils.setText(tvPlateUserSign, mUserNamePlateBean.signature);
        ViewUtils.setText(tvUserFollow, String.valueOf(mUserNamePlateBean.follows));
        ViewUtils.setText(tvUserFans, String.valueOf(mUserNamePlateBean.fans));
        ViewUtils.setText(tvUserSendGifts, GalriDexUtils.numberFormat(mUserNamePlateBean.rich));
        ViewUtils.setText(tvUserGetGifts, GalriDexUtils.numberFormat(mUserNamePlateBean.anchorrich));
        // 设置禁言
        if (mUserNamePlateBean.slient) {
            ViewUtils.setText(rbSlient, R.string.manager_cancel_channel_slient);
        } else {
            ViewUtils.setText(rbSlient, R.string.manager_setting_channel_slient);
        }
        // The name line is made of spans: user name, grade icon, an artist grade icon only for
        // anchors, then at most one role badge.
        ArrayList<SpanItem> spanItems = new ArrayList<>();
        SpanItem nameSpan = new SpanItem().setText(mUserNamePlateBean.userName);
        SpanItem gradeSpan = new SpanItem().setIconRes(RankHelper.getUserGradeRes(mUserNamePlateBean.ulevel));
        spanItems.add(nameSpan);
        spanItems.add(gradeSpan);
        if (mUserNamePlateBean.isAnchor()) {
            SpanItem artistSpan = new SpanItem().setIconRes(RankHelper.getArtistGradeRes(mUserNamePlateBean.vlevel));
            spanItems.add(artistSpan);
        }
        // The host badge takes priority over the manager badge; the userId is compared as a
        // string.
        if (UserCardDialogHelper.isHost(String.valueOf(mUserNamePlateBean.userId))) {
            spanItems.add(new SpanItem().setIconRes(R.drawable.user_card_fangzhu));
        } else if (mUserNamePlateBean.manager) {
            spanItems.add(new SpanItem().setIconRes(R.drawable.user_card_manager));
        }
        SpanUtils.setSpans(tvPlateUserName, spanItems);
        // Called last so the follow button reflects the bean.
        setFollowText();
    }

    /**
     * Needs tvReport and rbToFollow from initView, so it runs after it.
     */
    private void initSelf(View v) {
        // INVISIBLE keeps the link's layout space, unlike the gone calls below, which remove their
        // views from the layout.
        tvReport.setVisibility(isHost ? View.VISIBLE : View.INVISIBLE);
        if (UserInfoHelper.isSelf(mUserNamePlateBean.userName)) {
            ViewUtils.gone(ViewUtils.findView(v, R.id.ll_user_plate_option));
            ViewUtils.gone(ViewUtils.findView(v, R.id.view_user_plate_line));
            ViewUtils.gone(rbToFollow);
        }
    }

    /**
     * Must run before initData, which uses these fields. The close, kick and home views are only
     * wired, not kept.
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
        rbSlient = (RoundButton) ViewUtils.findView(v, R.id.rb_to_slient);
        tvReport = (TextView) ViewUtils.findView(v, R.id.tv_report_host);
        rbToFollow.setOnClickListener(this);
        rbSlient.setOnClickListener(this);
        tvReport.setOnClickListener(this);
        ViewUtils.findView(v, R.id.iv_close_dialog).setOnClickListener(this);
        ViewUtils.findView(v, R.id.rb_to_go_out).setOnClickListener(this);
        ViewUtils.findView(v, R.id.rb_to_home).setOnClickListener(this);
    }

    /**
     * Followed state: grey background, check icon and grey label. Unfollowed state: the app colour
     * with a white label.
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
     * Following is sent immediately; only unfollowing asks for confirmation.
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
                    // isfollow becomes 1 only on success, then the button is redrawn and the
                    // change event is posted.
                    mUserNamePlateBean.isfollow = 1;
                    setFollowText();
                    EventUtils.postDefult("master_room_follow_change");
                }
            });
        }
    }

    /**
     * Order matters: fields, then view lookup, then data binding, then the self and isHost
     * visibility.
     */
    public void init(CommonDialog dialog, View v, UserNamePlateBean userNamePlateBean, boolean isHost) {
        mDialog = dialog;
        this.mUserNamePlateBean = userNamePlateBean;
        this.isHost = isHost;
        initView(v);
        initData();
        initSelf(v);
    }

    @Override
    public void onClick(View v) {
        // Ids not handled here do nothing.
        switch (v.getId()) {
            case R.id.rb_to_follow:
                toFollow();
                break;
            case R.id.rb_to_slient:
                // Example: manager true with isHost false still shows the toast and leaves the
                // dialog open, since either condition blocks the action.
                if (mUserNamePlateBean.manager || isHost) {
                    ToastHelper.get().show(R.string.manager_no_power_slient);
                } else {
                    // The current flag is flipped into manager_slient: true mutes, false unmutes.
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
                }
                break;
            case R.id.rb_to_go_out:
                // The same block as mute applies: a manager target or isHost true refuses the kick
                // and keeps the dialog open.
                if (mUserNamePlateBean.manager || isHost) {
                    ToastHelper.get().show(R.string.manager_no_power_go_out);
                } else {
                    EventUtils.postData("kick_channel_user", String.valueOf(mUserNamePlateBean.userId));
                    ViewUtils.dismissDialog(mDialog);
                }
                break;
            case R.id.rb_to_home:
                // Opening the home page needs the static activity reference. When it is null the
                // click does nothing and the dialog stays open.
                if (UserCardDialogHelper.mActivityBase != null) {
                    RouteHelper.startUserHome(UserCardDialogHelper.mActivityBase, mUserNamePlateBean);
                    mDialog.dismiss();
                }
                break;
            case R.id.iv_close_dialog:
                ViewUtils.dismissDialog(mDialog);
                break;
            case R.id.tv_report_host:
                // The report targets UserCardDialogHelper.channel, not the bean's user. The dialog
                // stays open until the listener's onFinish callback closes it.
                DataManager.reportHost(UserCardDialogHelper.channel, new XLoadListener<String>() {
                    @Override
                    public void onFail(int errorCode, String message) {
                        ToastHelper.get().show(R.string.net_error);
                    }

                    @Override
                    public void onFinish() {
                        ViewUtils.dismissDialog(mDialog);
                    }

                    @Override
                    public void onSucc(String result) {
                        ToastHelper.get().show(R.string.report_success);
                    }
                });
                break;
        }
    }
}
