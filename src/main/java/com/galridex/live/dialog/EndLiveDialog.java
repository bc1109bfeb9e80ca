/*
 * A full-screen dialog for ending a host's live broadcast, in two stages: first a confirm or
 * cancel panel, then an info card. The card shows the user's name and avatar, the room id, the
 * duration, new followers, the online count and the income. showEndLiveDialog opens the confirm
 * stage with a zero duration. Confirming posts "host_play_end" and swaps the panel for the info
 * card. setEndLiveInfo later fills the card from a JSON result, hides the progress bar and shows
 * the dialog if it is not already open.
 */
package com.galridex.live.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.fast.library.span.SpanItem;
import com.fast.library.span.SpanUtils;
import com.fast.library.utils.DateUtils;
import com.fast.library.utils.JsonUtils;
import com.fast.library.utils.StringUtils;
import com.fast.library.utils.UIUtils;
import com.fast.library.tools.ViewUtils;
import com.galridex.live.R;
import com.galridex.live.datebase.XxSp;
import com.galridex.live.pojo.UserBean;
import com.galridex.live.utils.EventUtils;
import com.galridex.live.utils.GalriDexUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class EndLiveDialog extends CommonDialog {
    /**
     * Fields stay non-private so that the ViewBinder can assign them directly.
     */
    @Bind(R.id.ll_end_live_stop)
    LinearLayout llEndLiveStop;
    @Bind(R.id.view_info)
    View viewInfo;
    @Bind(R.id.civ_user_show_avatar)
    CircleImageView civUserAvatar;
    @Bind(R.id.tv_end_live_user_name)
    TextView tvUserName;
    @Bind(R.id.tv_end_live_room_id)
    TextView tvRoomId;
    @Bind(R.id.tv_end_live_time)
    TextView tvEndTime;
    @Bind(R.id.tv_end_live_new_person)
    TextView tvLiveNewPerson;
    @Bind(R.id.tv_end_live_online_person)
    TextView tvLiveOnlinePerson;
    @Bind(R.id.tv_end_live_income)
    TextView tvLiveIncome;
    @Bind(R.id.progressBar)
    ProgressBar endLivePb;

    /**
     * Holds the channel string exactly as the caller gave it, '#' included.
     */
    private String channel;

    public EndLiveDialog(Context context) {
        super(context);
    }

    @Override
    public int setDialogView() {
        return R.layout.dialog_end_live;
    }

    @Override
    public void onCreate() {
        // At this stage Back can close the dialog but a tap outside cannot; confirming, or a later
        // setEndLiveInfo call, turns Back off.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @OnClick({R.id.btn_confirm_end_live, R.id.btn_cancel_end_live, R.id.btn_return_home})
    public void onClick(View v) {
        switch (v.getId()) {
            // Confirm switches straight to the info card and stops Back from closing the dialog.
            // The figures on the card stay as showEndLiveDialog set them until setEndLiveInfo
            // fills them.
            case R.id.btn_confirm_end_live:
                EventUtils.postDefult("host_play_end");
                ViewUtils.visible(viewInfo);
                ViewUtils.gone(new View[]{llEndLiveStop});
                setCancelable(false);
                break;
            // Cancel only dismisses the dialog; no event is posted.
            case R.id.btn_cancel_end_live:
                dismiss();
                break;
            // The dialog is not dismissed here after posting.
            case R.id.btn_return_home:
                // channel is still null unless showEndLiveDialog or setEndLiveInfo with non-empty json has run.
                EventUtils.postData("host_play_end_to_home", channel);
                break;
        }
    }

    public void setEndLiveInfo(String channelId, String json) {
        // Cancelling is turned off even when json is empty, and in that case nothing else changes.
        setCancelable(false);
        if (!StringUtils.isEmpty((CharSequence) json)) {
            channel = channelId;
            ViewUtils.visible(viewInfo);
            ViewUtils.gone(new View[]{llEndLiveStop});
            ViewUtils.gone(new View[]{endLivePb});
            ViewUtils.setText(tvRoomId, GalriDexUtils.stringFormat(R.string.host_play_live_room_id, GalriDexUtils.getChannelName(channelId)));
            // The name and avatar come from the locally stored user, not from json.
            UserBean user = XxSp.getUserInfo();
            ViewUtils.setText(tvUserName, user.getUserName());
            GalriDexUtils.setUserAvatar(civUserAvatar, user.getProfileImageURL());
            // Each key is read as an int. till is widened to long for setEndLiveTime, and the
            // other three values are shown as plain integers, so an income of 1500 shows as
            // "1500".
            bindEndLiveInfo(JsonUtils.getInt(json, "till"), JsonUtils.getInt(json, "focus"), JsonUtils.getInt(json, "income"), JsonUtils.getInt(json, "onlineCount"));
            // show is skipped when the dialog is already open, so a call made after the confirm
            // stage only updates the visible card.
            if (!isShowing()) {
                show();
            }
        }
    }

    /**
     * The parameter order is time, focus, income, online, and the caller reads till, focus, income
     * and onlineCount in that same order.
     */
    private void bindEndLiveInfo(long time, int focus, int income, int online) {
        setEndLiveTime(time);
        ViewUtils.setText(tvLiveNewPerson, String.valueOf(focus));
        ViewUtils.setText(tvLiveOnlinePerson, String.valueOf(online));
        ViewUtils.setText(tvLiveIncome, String.valueOf(income));
    }

    public void showEndLiveDialog(String channel) {
        // Removes every '#' from the channel instead of using getChannelName.
        this.channel = channel;
        ViewUtils.setText(tvRoomId, GalriDexUtils.stringFormat(R.string.host_play_live_room_id, channel.replace("#", "")));
        UserBean user = XxSp.getUserInfo();
        ViewUtils.setText(tvUserName, user.getUserName());
        GalriDexUtils.setUserAvatar(civUserAvatar, user.getProfileImageURL());
        // Resets the duration line to what 0 formats to, so a duration from an earlier broadcast
        // is not left on screen.
        setEndLiveTime(0);
        show();
    }

    /**
     * Builds one styled line, the white label followed by the formatted time in the app colour,
     * and sets both spans on tvEndTime.
     */
    private void setEndLiveTime(long time) {
        SpanItem mCommonTitile = new SpanItem().setText(UIUtils.getString(R.string.host_play_live_time)).setTextColor(UIUtils.getColor(R.color.white));
        SpanItem mTimeItem = new SpanItem().setText(DateUtils.format(time, "HH:mm:ss")).setTextColor(UIUtils.getColor(R.color.appColor));
        SpanUtils.setSpans(tvEndTime, mCommonTitile, mTimeItem);
    }
}
