/*
 * Fills a user name-plate card shown in a CommonDialog from a UserNamePlateBean and handles the
 * card's buttons. init must run once before anything else: it binds the views and registers this
 * helper as their click listener, then writes the bean's data, then applies the host and own-card
 * visibility rules. The bean is shared state: a successful follow or unfollow request writes
 * isfollow back into it, redraws the follow button through setFollowText, and posts the
 * "master_room_follow_change" event. The other buttons close the dialog, open the user's home page
 * through UserCardDialogHelper.mActivityBase, or report the room's channel.
 */
package com.galridex.live.datebase.helper;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.fast.library.span.SpanItem;
import com.fast.library.span.SpanUtils;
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

public class NormalUserCardHelper implements View.OnClickListener {

    /**
     * Set only by init; its one use is deciding whether the report link is shown in initSelf.
     */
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

    /**
     * Also written by the follow callbacks (isfollow set to 1 or 0), and setFollowText reads that
     * state back through isFollow().
     */
    private UserNamePlateBean mUserNamePlateBean;

    /**
     * 取消关注
     */
    private void delFollow() {
        // Builds a SelectedDialog confirmation holding a single option in colour c_fb4d48; the
        // unfollow request is sent only when that option is tapped.
        SelectedDialog.SelectBuilder builder = new SelectedDialog.SelectBuilder(mDialog.getContext());
        SelectedDialog.SelectSpan span = new SelectedDialog.SelectSpan();
        span.content = UIUtils.getString(R.string.user_home_not_follow);
        span.textColor = R.color.c_fb4d48;
        span.listener = new SelectedDialog.SpanClickListener() {
            @Override
            public void onClick(View view, Dialog dialog) {
                UserInfoHelper.delFollows(mUserNamePlateBean.userId,new XLoadListener<String>(){

                    @Override
                    public void onSucc(String data) {
                        // The bean is updated before setFollowText so the label is redrawn from
                        // the new value.
                        mUserNamePlateBean.isfollow = 0;
                        setFollowText();
                        //通知关注状态变化
                        EventUtils.postDefult("master_room_follow_change");
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // On failure the bean and the label stay unchanged; only a toast is shown.
                        ToastHelper.get().show(R.string.follows_cancel_fail);
                    }
                });
                // The confirmation is closed right after the request call, not from its callbacks,
                // so the label may change after it has gone.
                dialog.dismiss();
            }
        };
        builder.setTitleText(UIUtils.getString(R.string.master_room_follows_confirm_cancel_follow)).addSelectSpan(span);
        builder.build().showSelected();

    }

    /**
     * Needs initView to have run first, because it writes into the view fields that initView
     * assigns.
     */
    private void initData() {
        GalriDexUtils.setUserAvatar(civUserAvatar, mUserNamePlateBean.profileImageURL);
        ViewUtils.setText(tvUserId, GalriDexUtils.stringFormat(R.string.user_center_show_id, String.valueOf(mUserNamePlateBean.userId)));
        ViewUtils.setText(tvPlateUserSign, mUserNamePlateBean.signature);
        ViewUtils.setText(tvUserFollow, String.valueOf(mUserNamePlateBean.follows));
        ViewUtils.setText(tvUserFans, String.valueOf(mUserNamePlateBean.fans));
        // The two gift totals go through numberFormat, while follow and fan counts are shown as
        // plain String.valueOf numbers.
        ViewUtils.setText(tvUserSendGifts, GalriDexUtils.numberFormat(mUserNamePlateBean.rich));
        ViewUtils.setText(tvUserGetGifts, GalriDexUtils.numberFormat(mUserNamePlateBean.anchorrich));

        // The name line is built from spans in this order: name text, user grade icon, the artist
        // grade icon only for anchors, then at most one role badge. Example: an anchor who is a
        // manager but not the host gets name, user grade, artist grade, manager badge.
        ArrayList<SpanItem> datas = new ArrayList<>();
        SpanItem igName = new SpanItem().setText(mUserNamePlateBean.userName);
        SpanItem igUname = new SpanItem().setIconRes(RankHelper.getUserGradeRes(mUserNamePlateBean.ulevel));
        datas.add(igName);
        datas.add(igUname);
        boolean isAnchor = mUserNamePlateBean.isAnchor();
        if (isAnchor) {
            datas.add(new SpanItem().setIconRes(RankHelper.getArtistGradeRes(mUserNamePlateBean.vlevel)));
        }
        // This host test is UserCardDialogHelper's check on the card user's id, separate from this
        // helper's isHost field; when it passes, the manager badge is skipped even if manager is
        // true.
        if (UserCardDialogHelper.isHost(String.valueOf(mUserNamePlateBean.userId))) {
            datas.add(new SpanItem().setIconRes(R.drawable.user_card_fangzhu));
        } else if (mUserNamePlateBean.manager) {
            datas.add(new SpanItem().setIconRes(R.drawable.user_card_manager));
        }

        SpanUtils.setSpans(tvPlateUserName, datas);
        // Runs last so the follow button matches the bean's isFollow() state when the card first
        // opens.
        setFollowText();
    }

    private void initSelf(View rootView) {
        // INVISIBLE rather than GONE, so the report link keeps its space in the layout when
        // hidden.
        tvReport.setVisibility(isHost?View.VISIBLE:View.INVISIBLE);
        // Own-card detection compares userName, not userId; when it matches, the option row and
        // its divider are removed from the layout.
        if (UserInfoHelper.isSelf(mUserNamePlateBean.userName)) {
            ViewUtils.gone(ViewUtils.findView(rootView, R.id.ll_user_plate_option));
            ViewUtils.gone(ViewUtils.findView(rootView, R.id.view_user_plate_line));
        }
    }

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
        rbToHome = (RoundButton) ViewUtils.findView(v, R.id.rb_to_home);
        tvReport = (TextView) ViewUtils.findView(v, R.id.tv_report_host);
        tvReport.setOnClickListener(this);
        rbToFollow.setOnClickListener(this);
        rbToHome.setOnClickListener(this);
        // All four registered views go to onClick, which dispatches on the view id.
        ViewUtils.findView(v, R.id.iv_close_dialog).setOnClickListener(this);
    }


    private void setFollowText() {
        // When following, the button shows an icon followed by text in colour c_818181; otherwise
        // it shows only the follow text in appColor.
        rbToFollow.setText("");
        if (mUserNamePlateBean.isFollow()) {
            SpanItem igFollow = new SpanItem().setIconRes(R.drawable.selected_follow);
            SpanItem itemCell1 = new SpanItem().setText(UIUtils.getString(R.string.user_home_cancel_already_follow)).setTextColor(Integer.valueOf(UIUtils.getColor(R.color.c_818181)));
            SpanUtils.setSpans(rbToFollow, igFollow, itemCell1);
        } else {
            SpanItem itemCell2 = new SpanItem().setText(UIUtils.getString(R.string.user_home_to_follow)).setTextColor(Integer.valueOf(UIUtils.getColor(R.color.appColor)));
            SpanUtils.setSpans(rbToFollow, itemCell2);
        }
    }

    private void toFollow() {
        // Follow is sent straight away, but unfollow goes through a confirmation dialog. If the
        // follow request fails, the state and label stay as they were and an error message is shown.
        if (mUserNamePlateBean.isFollow()) {
            delFollow();
        } else {
            // Sends the follow request directly; the label only changes once onSucc runs.
            UserInfoHelper.addFollows(mUserNamePlateBean.userId, new XLoadListener<String>() {
                @Override
                public void onSucc(String data) {
                    // Stores the followed state before setFollowText redraws the button.
                    mUserNamePlateBean.isfollow = 1;
                    setFollowText();
                    //通知关注状态变化
                    EventUtils.postDefult("master_room_follow_change");
                }

                @Override
                public void onFail(int code, String msg) {
                    ToastHelper.get().show(R.string.net_error);
                }

            });
        }
    }

    /**
     * The order is fixed: initView assigns the fields that initData and initSelf use.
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
        // Clicks from views with any other id are ignored.
        switch (v.getId()) {
            case R.id.rb_to_follow: //关注 or 取消关注
                toFollow();
                break;
            case R.id.iv_close_dialog: //关闭
                mDialog.dismiss();
                break;
            case R.id.rb_to_home: //进入主页
                // When mActivityBase is null the tap does nothing and the card stays open.
                if (UserCardDialogHelper.mActivityBase != null) {
                    RouteHelper.startUserHome(UserCardDialogHelper.mActivityBase, mUserNamePlateBean);
                    mDialog.dismiss();
                }
                break;
            case R.id.tv_report_host: //举报主播
                // Reports UserCardDialogHelper.channel, not the card's user. onFinish runs
                // ViewUtils.dismissDialog(mDialog) after either outcome.
                DataManager.reportHost(UserCardDialogHelper.channel, new XLoadListener<String>() {
                    @Override
                    public void onSucc(String data) {
                        ToastHelper.get().show(R.string.report_success);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastHelper.get().show(R.string.net_error);
                    }

                    @Override
                    public void onFinish() {
                        ViewUtils.dismissDialog(mDialog);
                    }
                });
                break;
        }
    }
}
