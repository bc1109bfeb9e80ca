/*
 * Plays one live channel. On init, it marks the app as inside a room, sets a blurred background,
 * creates the room fragment and a RoomVideoHelper, and then fetches the channel info for the name
 * read from the intent. On success, it shows the fragment and starts playback. The helper then
 * reports through the RoomVideoListener callbacks, which either reveal the video or, when playback
 * ends, show a one-button dialog that closes the room. The helper follows the activity's resume,
 * stop and destroy. A "kick_channel_user_finish" bus event closes the room.
 */
package com.galridex.live.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import jp.wasabeef.glide.transformations.BlurTransformation;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.fast.library.tools.EventMessage;
import com.fast.library.tools.ViewUtils;
import com.fast.library.ui.ContentView;
import com.fast.library.utils.ActivityUtils;
import com.fast.library.utils.UIUtils;
import com.fast.library.utils.IntentUtils;
import com.fast.library.utils.StringUtils;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.galridex.live.R;
import com.galridex.live.datamanager.DataManager;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.datebase.config.XxConstant;
import com.galridex.live.datebase.config.XxDebug;
import com.galridex.live.datebase.helper.RoomVideoHelper;
import com.galridex.live.dialog.MasterRoomFragment;
import com.galridex.live.dialog.SingleConfirmDialog;
import com.galridex.live.pojo.ChannelRoomInfo;
import com.galridex.live.utils.EventUtils;
import com.galridex.live.utils.StatusBarLightMode;
import com.galridex.live.utils.listener.RoomVideoListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主播房间
 */
@ContentView(value = R.layout.activity_master_room)
public class ActivityMasterRoom extends ActivityXBase implements RoomVideoListener {

    @Bind(R.id.tx_room_master_video)
    TXCloudVideoView mVideoView;

    @Bind(R.id.room_master_video_loading)
    ProgressBar mLoadingView;

    @Bind(R.id.iv_master_video_bg)
    ImageView ivVideoBg;

    private SingleConfirmDialog mSingleConfirmDialog;
    /**
     * Read with plain getStringExtra, so it is null when the extra is absent; onInitStart passes
     * it to the channel request unchanged.
     */
    public String mChannelName;
    /**
     * When this is empty, setRoomBackground falls back to a built-in drawable.
     */
    public String mChannelImg;
    private RoomVideoHelper mVideoHelper;
    private MasterRoomFragment mMasterRoomDialog;

    @Override
    public void finish() {
        XxConstant.isInMasterRoom = false;
        super.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishMasterRoom(EventMessage<String> event) {
        if (EventUtils.isMyEvent("kick_channel_user_finish", event)) {
            finish();
        }

    }

    public void getChannelInfo(String channel) {
        // Both callbacks check that the activity is still alive, because the response can arrive
        // after the room has closed. There is no onFinish here; the spinner is hidden later by the
        // playback callbacks or by loadChanelError.
        DataManager.channelInfo(channel, new XLoadListener<ChannelRoomInfo>() {
            @Override
            public void onFail(int code, String msg) {
                if (ActivityUtils.isAlive(ActivityMasterRoom.this)) {
                    loadChanelError();
                }
            }

            @Override
            public void onStart() {
                loading(true);
            }

            @Override
            public void onSucc(ChannelRoomInfo result) {
                if (ActivityUtils.isAlive(ActivityMasterRoom.this)) {
                    mMasterRoomDialog.show(getSupportFragmentManager(), result);
                    startPlay(result);
                }
            }
        });
    }

    @Override
    public void getIntentData(Intent intent) {
        super.getIntentData(intent);
        mChannelName = intent.getStringExtra("extra_channel");
        mChannelImg = IntentUtils.getStringExtra(intent, "extra_channel_img");

    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    public void loadChanelError() {
        // The error path stops playback and hides the spinner before it shows the dialog;
        // confirming the dialog dismisses it and finishes the room. playVideoEnd also comes here,
        // so the end of a stream closes the room the same way.
        stopPlay();
        loading(false);
        mSingleConfirmDialog = new SingleConfirmDialog(this);
        mSingleConfirmDialog.setMessage(UIUtils.getString(R.string.video_url_play_end)).setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.dismissDialog(mSingleConfirmDialog);
                finish();
            }
        }).show();

    }

    public void loadChanelSuccess() {
        loading(false);
        ViewUtils.visible(mVideoView);
    }

    public void loading(boolean show) {
        if (show) {
            ViewUtils.visible(mLoadingView);
        } else {
            ViewUtils.gone(mLoadingView);
        }
    }

    @Override
    public void onDestroy() {
        mVideoHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onInitStart() {
        // Order matters here: the helper and the room fragment must exist before getChannelInfo,
        // because its success callback uses both.
        StatusBarLightMode.clearLightMode(ActivityMasterRoom.this, lightMode);
        XxConstant.isInMasterRoom = true;
        XxDebug.initDebugState();
        setRoomBackground();
        mMasterRoomDialog = new MasterRoomFragment();
        mVideoHelper = new RoomVideoHelper(ActivityMasterRoom.this, this, mVideoView, mLoadingView);
        getChannelInfo(mChannelName);
    }

    private void setRoomBackground() {
        if (StringUtils.isEmpty(mChannelImg)) {
            // Both branches blur with the same radius of 25 and sampling of 16; only the image
            // source differs.
            Glide.with(this).load(R.drawable.thrid_login_bg).bitmapTransform(new BlurTransformation(this, 25, 16)).into(ivVideoBg);
        } else {
            Glide.with(this).load(mChannelImg).bitmapTransform(new BlurTransformation(this, 25, 16)).into(ivVideoBg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoHelper.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mVideoHelper.onStop();
    }

    @Override
    public void playVideoBegin() {
        loadChanelSuccess();
    }

    @Override
    public void playVideoEnd() {
        loadChanelError();
    }

    @Override
    public void playVideoProgress(int progress, int total) {

    }

    @Override
    public void playVideoSuccess() {
        loadChanelSuccess();

    }

    @Override
    public boolean showToolbar() {
        return false;
    }

    public void startPlay(ChannelRoomInfo info) {
        // Playback uses the video address from the info's extro block together with its isSignOn
        // flag.
        mVideoHelper.startPlay(info.getExtro().getVideo(), info.isSignOn());
    }

    public void stopPlay() {
        mVideoHelper.stopPlay();
    }
}
