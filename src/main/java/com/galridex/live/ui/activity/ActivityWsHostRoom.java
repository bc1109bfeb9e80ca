/*
 * Runs the host's live broadcast screen: it reads the stream URL and channel from the intent, sets
 * up the push SDK with a camera preview surface, starts pushing and opens the host room fragment.
 * SDK error and state callbacks are forwarded as messages to two Handlers, which update the status
 * text and spinner and, on failure, show a dialog that ends the screen. EventBus events end the
 * show, return home, switch the camera or toggle the beauty filter. The flags mIsUserPushing,
 * handClose and mPushStoppedOnPause are shared between these paths and the pause/resume lifecycle,
 * and they decide when the push is stopped, restarted or the screen finished.
 */
package com.galridex.live.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.pridelix.StreamPusher.sdk.OnErrorListener;
import com.pridelix.StreamPusher.sdk.SPConfig;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.pridelix.StreamPusher.sdk.SPSurfaceView;
import com.fast.library.tools.EventMessage;
import com.fast.library.tools.ViewUtils;
import com.fast.library.ui.ContentView;
import com.fast.library.utils.NumberUtils;
import com.fast.library.utils.UIUtils;
import com.galridex.live.R;
import com.galridex.live.datebase.XxSp;
import com.galridex.live.datebase.config.XxDebug;
import com.galridex.live.dialog.HostRoomFragment;
import me.drakeet.materialdialog.MaterialDialog;
import com.galridex.live.dialog.SingleConfirmDialog;
import com.galridex.live.utils.EventUtils;
import com.galridex.live.utils.Flog;
import com.galridex.live.utils.StatusBarLightMode;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

@ContentView(R.layout.activity_host_room)
public class ActivityWsHostRoom extends ActivityXBase {
    /**
     * These private message codes are 65536 (64 << 10) and 65537, above every SDK code the two
     * handlers switch on, so they can share those handlers without clashing.
     */
    private static final int WHAT_BEAUTY = 64 << 10;
    public static final int WHAT_PUBLISH_ERROR = 64 << 10 | 1;

    /**
     * The bound fields are package-private so the generated ViewBinder in this package can assign
     * and clear them.
     */
    @Bind(R.id.room_host_video_loading)
    ProgressBar mProgressBarView;
    @Bind(R.id.gl_camera_preview)
    SPSurfaceView mVideoView;
    @Bind(R.id.tv_host_room_publish_state)
    TextView tvPublishState;

    /**
     * The first entry, 512 * 1000 = 512000, seeds mBitrate, the value handed to setVideoBitrate;
     * the later entries are multiples of 1024, e.g. 800 * 1024 = 819200.
     */
    private Integer mBitrates[] = {
            512 * 1000,
            800 * 1024,
            1000 * 1024,
            1200 * 1024,
            1500 * 1024,
    };

    /**
     * Passed unchanged to setCameraId and setEncoderMode in initSurfaceView.
     */
    private int mCameraState = 1;
    private int mEncoderState = 1;

    private int mBitrate = mBitrates[0];
    private int mFrameRate = 15;

    private SPConfig mSPConfig = null;
    /**
     * Becomes true only when startPushStream succeeds in startLive, and onResume clears it after a
     * failed restart; onPause and stopLive read it to decide whether there is a push to stop.
     */
    private boolean mIsUserPushing = false;
    /**
     * Set once the host ends the show through host_play_end. After that, errors no longer raise
     * the dialog, a 5301 value of 0 shows disconnected instead of connecting, and onResume does
     * not restart the push.
     */
    private boolean handClose = false;
    /**
     * Records that onPause stopped a running push, so onResume restarts only in that case and
     * clears the flag first.
     */
    private boolean mPushStoppedOnPause = false;

    private String rtmpUrl;
    private String channel;

    private Handler mErrorHandler;
    private Handler mStateHandler;

    private SPManager.VideoResolution mSelectedResolution = SPManager.VideoResolution.VIDEO_RESOLUTION_480P;
    private SingleConfirmDialog mErrorDialog;

    /**
     * Posts the update through runOnUiThread, so the Handlers, lifecycle methods and event
     * subscribers can all change the status text directly.
     */
    private void setLiveStateText(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewUtils.setText(tvPublishState, text);
            }
        });
    }

    @Override
    public void finish() {
        XxSp.savePublishTime();
        super.finish();
    }

    @Override
    public void getIntentData(Intent intent) {
        super.getIntentData(intent);
        rtmpUrl = intent.getStringExtra("url");
        channel = intent.getStringExtra("extra_channel");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hostToHome(EventMessage<String> event) {
        if (EventUtils.isMyEvent("host_play_end_to_home", event)) {
            EventUtils.postDefult("host_update_start_time");
            finish();
        }
    }

    public void initSurfaceView() {

        // error codes reported by the push SDK; the first cases fall through
        mErrorHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // msg.what carries the SDK error code from the OnErrorListener. Codes 3302, 2105
                // and 2001 end with the error text and a WHAT_PUBLISH_ERROR message, while 3305
                // shows the stopped text instead. Both paths reach the dialog case by posting back
                // to this same handler.
                switch (msg.what) {
                    case 3302:
                        setLiveStateText(UIUtils.getString(R.string.publish_state_error));
                    case 2105:
                        setLiveStateText(UIUtils.getString(R.string.publish_state_error));
                    case 2001:
                        setLiveStateText(UIUtils.getString(R.string.publish_state_error));
                        mErrorHandler.sendEmptyMessage(WHAT_PUBLISH_ERROR);
                        break;
                    case 3305:
                        setLiveStateText(UIUtils.getString(R.string.publish_state_stop));
                        mErrorHandler.sendEmptyMessage(WHAT_PUBLISH_ERROR);
                        break;
                    case WHAT_PUBLISH_ERROR:
                        // Once handClose is set, no dialog appears; only the status text set by
                        // the cases above changes.
                        if (!handClose) {
                            // The dialog is built once and reused, and the isShowing check keeps
                            // repeated errors from stacking dialogs. Confirming dismisses it and
                            // finishes the activity.
                            if (mErrorDialog == null) {
                                mErrorDialog = new SingleConfirmDialog(ActivityWsHostRoom.this);
                                mErrorDialog.setMessage(UIUtils.getString(R.string.publish_state_error_dialog_title)).setConfirmText(UIUtils.getString(R.string.confirm)).setConfirmListener(new View
                                        .OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ViewUtils.dismissDialog(mErrorDialog);
                                        finish();
                                    }
                                });
                            }
                            if (!mErrorDialog.isShowing()) {
                                mErrorDialog.show();
                            }
                        }
                        break;
                }
            }
        };

        // status update listener
        mStateHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                // WHAT_BEAUTY is sent as an empty message, so its obj is null and must be let
                // through. Every other code needs a non-null obj because cases such as 5301 call
                // toString on it.
                if (message == null || (message.obj == null && message.what != WHAT_BEAUTY)) {
                    return;
                }

                switch (message.what) {
                    case 5301: {
                        // The 5301 value, logged as push speed, is parsed as a number. A value of
                        // 0 shows connecting with the spinner, or disconnected with no spinner
                        // once the host has ended; any other value shows success and hides the
                        // spinner.
                        if (NumberUtils.toInt(message.obj.toString()) == 0) {
                            if (handClose) {
                                setLiveStateText(UIUtils.getString(R.string.publish_state_disconnected));
                                loading(false);
                            } else {
                                setLiveStateText(UIUtils.getString(R.string.publish_state_connecting));
                                loading(true);
                            }
                        } else {
                            setLiveStateText(UIUtils.getString(R.string.publish_state_success));
                            loading(false);
                        }

                        Flog.printLog("push speed:" + message.obj);
                        break;
                    }
                    case 5303:
                        Flog.printLog("video bitrate:" + message.obj);
                        break;
                    case 5304:
                        Flog.printLog("frame rate:" + message.obj);
                        break;
                    case 5305:
                        Flog.printLog("encode frame rate:" + message.obj);
                        break;
                    // startLive posts this one second after a successful start, so the BEAUTYB
                    // filter is on by default.
                    case WHAT_BEAUTY: {
                        SPManager.switchFilter(SPManager.FilterType.BEAUTYB);
                    }
                    break;
                    default:
                        break;
                }
            }
        };

        // SDK callbacks are only forwarded as Messages, with the code as what and the description
        // as obj. The handlers above use the no-argument constructor, so they run on the looper of
        // the thread that called initSurfaceView, and they must exist before these listeners are
        // set.
        SPManager.setOnErrorListener(new OnErrorListener() {
            @Override
            public void onError(int i, String errorDesc) {
                mErrorHandler.obtainMessage(i, errorDesc).sendToTarget();
            }
        });

        SPManager.setOnStateListener(new SPManager.OnStateListener() {
            @Override
            public void onState(int i, String s) {
                mStateHandler.obtainMessage(i, s).sendToTarget();
            }
        });

        String clientId = XxSp.getServerConfig().getPublish_ws().getClientId();
        String authKey = XxSp.getServerConfig().getPublish_ws().getAuthKey();
        // The config is filled before SPManager.init receives it. With the field defaults that
        // means camera 1, encoder mode 1, 15 fps, bitrate 512000 and 480P, with audio, video, auto
        // bitrate and variable frame rate all on.
        mSPConfig = SPManager.getConfig();
        mSPConfig.setRtmpUrl(rtmpUrl);
        mSPConfig.setSurfaceView(mVideoView);
        mSPConfig.setCameraId(mCameraState);
        mSPConfig.setEncoderMode(mEncoderState);
        mSPConfig.setFps(mFrameRate);
        mSPConfig.setVideoBitrate(mBitrate);
        mSPConfig.setVideoResolution(mSelectedResolution);
        mSPConfig.setAppIdAndAuthKey(clientId, authKey);

        mSPConfig.setHasVideo(true);
        mSPConfig.setHasAudio(true);
        mSPConfig.setAutoBitrate(true);
        mSPConfig.setVarFramerate(true);

        SPManager.init(this, mSPConfig);
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Switches the spinner between visible and gone through runOnUiThread, like setLiveStateText,
     * so the state handler can call it directly.
     */
    public void loading(final boolean isLoading) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLoading) {
                    ViewUtils.visible(mProgressBarView);
                } else {
                    ViewUtils.gone(mProgressBarView);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        EventUtils.postDefult("host_room_back_press");
    }

    @Override
    protected void onDestroy() {
        // The push is stopped unconditionally, even if stopLive or onPause already stopped it. The
        // error dialog is dismissed so it does not outlive the activity.
        if (mVideoView != null) {
            mVideoView.setKeepScreenOn(false);
        }

        ViewUtils.dismissDialog(mErrorDialog);
        SPManager.stopPushStream();
        super.onDestroy();
    }

    @Override
    public void onInitStart() {
        // The order matters: initSurfaceView creates mStateHandler and initialises the SDK, and
        // startLive needs both. Any exception in these steps leads to the dialog below, which asks
        // the user to enable camera permission in settings.
        try {
            StatusBarLightMode.clearLightMode(this, lightMode);
            XxDebug.initDebugState();
            initSurfaceView();
            startLive();
            HostRoomFragment hostRoomFragment = new HostRoomFragment();
            mHostRoomFragment = hostRoomFragment;
            hostRoomFragment.showHostRoom(getSupportFragmentManager(), channel);
        } catch (Exception e) {
            // Touching outside cannot cancel this dialog. Dismissing it by any route runs the
            // dismiss listener, which finishes the activity.
            final MaterialDialog dialog = new MaterialDialog(this);
            dialog.setTitle("权限不足")
                    .setMessage("请在设置中开启摄像头权限！")
                    .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    })
                    .setCanceledOnTouchOutside(false)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            finish();
                        }
                    })
                    .show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only stops a push that was started; onResume resumes the SDK and starts that push
        // again unless the host has ended the show.
        if (mIsUserPushing) {
            SPManager.stopPushStream();
            mPushStoppedOnPause = true;
        }
        SPManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SPManager.onResume();
        if (mPushStoppedOnPause) {
            mPushStoppedOnPause = false;
            // handClose is checked so a show the host ended while paused is not restarted. If the
            // restart fails, mIsUserPushing is cleared so the next onPause does not stop a push
            // that is not running.
            if (!handClose && !SPManager.startPushStream()) {
                mIsUserPushing = false;
                setLiveStateText(UIUtils.getString(R.string.publish_state_stop));
            }
        }
    }

    private HostRoomFragment mHostRoomFragment;

    public void startLive() {
        // On success, the beauty filter is scheduled one second later through mStateHandler. On
        // failure, the stopped text and a toast are shown and mIsUserPushing stays false.
        if (SPManager.startPushStream()) {
            mIsUserPushing = true;
            setLiveStateText(UIUtils.getString(R.string.publish_state_success));
            mStateHandler.sendEmptyMessageDelayed(WHAT_BEAUTY, 1000);
        } else {
            mIsUserPushing = false;
            setLiveStateText(UIUtils.getString(R.string.publish_state_stop));
            shortToast(R.string.publish_state_publisher_failed);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopLive(EventMessage<String> event) {
        // Ending while a push runs only stops the stream and keeps the screen open, and handClose
        // makes later state updates show disconnected. With no push running, the screen closes at
        // once.
        if (EventUtils.isMyEvent("host_play_end", event)) {
            handClose = true;
            setLiveStateText(UIUtils.getString(R.string.publish_state_disconnected));
            if (mIsUserPushing) {
                SPManager.stopPushStream();
            } else {
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchCamera(EventMessage<String> event) {
        if (EventUtils.isMyEvent("host_switch_camera", event)) {
            SPManager.switchCamera();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toBeauty(EventMessage<Boolean> event) {
        if (EventUtils.isMyEvent("host_switch_beauty", event)) {
            // event.data picks the filter: true selects BEAUTYB, the same one startLive applies
            // after a second, and false selects NONE.
            if (event.data) {
                SPManager.switchFilter(SPManager.FilterType.BEAUTYB);
            } else {
                SPManager.switchFilter(SPManager.FilterType.NONE);
            }
        }
    }
}
