/*
 * Runs the host's live broadcast screen. onInitStart builds an SrsPublisher over the camera
 * preview and routes its encode, RTMP and record callbacks back into this activity, then starts
 * publishing to the URL taken from the intent. RTMP callbacks update a status text and a progress
 * bar through the UI thread. Stream errors, or a weak network lasting over five seconds, post a
 * message to mHandler, which shows one shared error dialog that finishes the activity. Event-bus
 * events switch the camera, toggle the beauty filter, stop the stream or leave the room, and they
 * rely on mPublisher and mPublisherHelper having been created in onInitStart.
 */
package com.galridex.live.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.fast.library.tools.EventMessage;
import com.fast.library.tools.ViewUtils;
import com.fast.library.ui.ContentView;
import com.fast.library.utils.NetUtils;
import com.fast.library.utils.UIUtils;
import com.github.faucamp.simplertmp.RtmpHandler;
import com.seu.magicfilter.utils.MagicFilterType;
import com.galridex.live.R;
import com.galridex.live.datebase.XxSp;
import com.galridex.live.datebase.config.XxDebug;
import com.galridex.live.datebase.helper.PublisherHelper;
import com.galridex.live.dialog.HostRoomFragment;
import me.drakeet.materialdialog.MaterialDialog;
import com.galridex.live.dialog.SingleConfirmDialog;
import com.galridex.live.utils.EventUtils;
import com.galridex.live.utils.Flog;
import com.galridex.live.utils.StatusBarLightMode;

import java.io.IOException;
import java.net.SocketException;

import net.ossrs.yasea.SrsCameraView;
import net.ossrs.yasea.SrsEncodeHandler;
import net.ossrs.yasea.SrsPublisher;
import net.ossrs.yasea.SrsRecordHandler;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

@ContentView(R.layout.activity_host_room_yasea)
public class ActivityHostRoom extends ActivityXBase implements RtmpHandler.RtmpListener, NetUtils.NetChangeObserver, SrsEncodeHandler.SrsEncodeListener, SrsRecordHandler.SrsRecordListener {
    /**
     * Message codes handled by mHandler. WHAT_BEAUTY is posted once the RTMP connection succeeds.
     */
    private static final int WHAT_BEAUTY = 0x10000;
    public static final int WHAT_PUBLISH_ERROR = 0x10001;
    public static final int WHAT_RETRY_PUBLISH = 0x10002;

    private SrsPublisher mPublisher;
    private PublisherHelper mPublisherHelper;
    /**
     * Preview width then height, passed in that order to setPreviewResolution.
     */
    private int[] mResolution = new int[]{640, 384};

    /**
     * Publish target, read from the "url" extra. WHAT_RETRY_PUBLISH publishes to it again.
     */
    private String rtmpUrl;
    /**
     * Read from the "extra_channel" extra and handed to HostRoomFragment.
     */
    private String channel;

    @Bind(R.id.gl_camera_preview)
    SrsCameraView mVideoView;
    @Bind(R.id.room_host_video_loading)
    ProgressBar mProgressBarView;
    @Bind(R.id.tv_host_room_publish_state)
    TextView tvPublishState;

    private HostRoomFragment mHostRoomFragment;

    private SingleConfirmDialog mErrorDialog;

    /**
     * Posts the text change to the UI thread so RTMP and encoder callbacks can call it from any
     * thread. When it is already on the UI thread, runOnUiThread runs it at once.
     */
    private void setLiveStateText(final String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewUtils.setText(tvPublishState, s);
            }
        });
    }

    @Override
    public void finish() {
        // Every exit path goes through finish, so the publish time is saved before the activity
        // closes. These paths are the leave event, the error dialog and the permission dialog.
        XxSp.savePublishTime();
        super.finish();
    }

    @Override
    public void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // Missing extras leave these fields null.
        rtmpUrl = intent.getStringExtra("url");
        channel = intent.getStringExtra("extra_channel");
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hostToHome(EventMessage<String> _event) {
        // Every EventMessage subscriber receives every posted message, so each handler checks its
        // own tag before acting.
        if (EventUtils.isMyEvent("host_play_end_to_home", _event)) {
            // The start-time update is posted before finishing, so other subscribers get it while
            // this screen is still alive.
            EventUtils.postDefult("host_update_start_time");
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopLive(EventMessage<String> _event) {
        // While the stream is live, this handler only stops publishing and keeps the screen open.
        // If nothing is being published, it closes the screen straight away.
        if (EventUtils.isMyEvent("host_play_end", _event)) {
            setLiveStateText(UIUtils.getString(R.string.publish_state_disconnected));
            if (mPublisherHelper.isPublish()) {
                mPublisherHelper.stopPublish();
            } else {
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toBeauty(EventMessage<Boolean> _event) {
        if (EventUtils.isMyEvent("host_switch_beauty", _event)) {
            // The event's Boolean payload picks the filter: true selects BEAUTY and false selects
            // NONE.
            if (_event.data.booleanValue()) {
                mPublisher.switchCameraFilter(MagicFilterType.BEAUTY);
            } else {
                mPublisher.switchCameraFilter(MagicFilterType.NONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchCamera(EventMessage<String> _event) {
        if (EventUtils.isMyEvent("host_switch_camera", _event)) {
            // Steps to the next camera index and wraps around. For example, with 2 cameras, id 1
            // becomes (1+1)%2 = 0.
            mPublisher.switchCameraFace((mPublisher.getCamraId() + 1) % Camera.getNumberOfCameras());
        }
    }

    @Override
    protected void onDestroy() {
        if (mVideoView != null) {
            mVideoView.setKeepScreenOn(false);
        }
        // Publishing is stopped and the error dialog dismissed before super.onDestroy, so neither
        // outlives the window.
        mPublisherHelper.stopPublish();
        ViewUtils.dismissDialog(mErrorDialog);
        super.onDestroy();
    }

    /**
     * Wires all three handlers and the preview size before startLive calls startPublish, so no
     * early callback is lost. It then moves from the publisher's default camera to the next one.
     */
    public void initSurfaceView() {
        mPublisher = new SrsPublisher(mVideoView);
        mPublisherHelper = new PublisherHelper(mPublisher);
        mPublisher.setEncodeHandler(new SrsEncodeHandler(this));
        mPublisher.setRtmpHandler(new RtmpHandler(this));
        mPublisher.setRecordHandler(new SrsRecordHandler(this));
        mPublisher.setPreviewResolution(mResolution[0], mResolution[1]);
        mPublisher.switchToSoftEncoder();
        //切换到下一个摄像头
        mPublisher.switchCameraFace((mPublisher.getCamraId() + 1) % Camera.getNumberOfCameras());
    }


    @Override
    public void onInitStart() {
        // Any exception during camera setup, publishing or fragment display shows the permission
        // dialog in place of the room.
        try {
            StatusBarLightMode.clearLightMode(this, lightMode);
            //检查debug 环境
            XxDebug.initDebugState();
            initSurfaceView();
            startLive();

            mHostRoomFragment = new HostRoomFragment();
            // The fragment is only created after startLive returns. If publishing throws, no host
            // room UI is shown.
            mHostRoomFragment.showHostRoom(getSupportFragmentManager(), channel);
        } catch (Exception e) {
            final MaterialDialog dialog = new MaterialDialog(this);
            // Touching outside does not close the dialog. The only way out is the button, whose
            // dismiss triggers onDismiss and so finish.
            dialog.setTitle("权限不足").setMessage("请在设置中开启摄像头权限！").setPositiveButton(R.string.confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }).setCanceledOnTouchOutside(false).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            }).show();
        }
    }

    public void startLive() {
        // This loading indicator stays up until onRtmpConnected calls dismissLoading.
        showLoading(UIUtils.getString(R.string.publish_state_publisher_connection), false, false);
        // HD mode is set before startPublish so it applies to the stream from the start.
        mPublisher.setVideoHDMode();
        mPublisher.startPublish(rtmpUrl);
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // This is paired with the registration in onResume. Exceptions are only printed so the
            // lifecycle call still completes.
            NetUtils.unregisterNetReceiver((Activity) this);
            NetUtils.removeNetChangeObserver((NetUtils.NetChangeObserver) this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            NetUtils.registerNetReceiver((Activity) this);
            NetUtils.addNetChangeObserver((NetUtils.NetChangeObserver) this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen. It only posts an event, and a subscriber decides whether
        // to leave (for example through host_play_end or host_play_end_to_home).
        EventUtils.postDefult("host_room_back_press");
    }

    /**
     * Time in ms of the first weak-network report in the current streak. A value of 0 means no
     * streak is running.
     */
    private long oldTime = 0;
    /**
     * The Handler is created while the activity is constructed, so its messages, including the
     * dialog creation, run on that thread's looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_BEAUTY:
                    mPublisher.switchCameraFilter(MagicFilterType.BEAUTY);
                    break;
                case WHAT_PUBLISH_ERROR:
                    // The dialog is built once and reused. The isShowing check keeps repeated
                    // errors from stacking several copies.
                    if (mErrorDialog == null) {
                        mErrorDialog = new SingleConfirmDialog(ActivityHostRoom.this);
                        mErrorDialog.setMessage(UIUtils.getString(R.string.publish_state_error_dialog_title)).setConfirmText(UIUtils.getString(R.string.confirm)).setConfirmListener(new View.OnClickListener() {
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
                    break;
                case WHAT_RETRY_PUBLISH:
                    // Publishes again to the same rtmpUrl.
                    mPublisher.startPublish(rtmpUrl);
                    break;
            }
        }
    };

    @Override
    public void onNetChanged(boolean conn, NetUtils.NetType net_) {
        // Only a lost connection is reported. Reconnection shows nothing.
        if (!conn) {
            shortToast(R.string.net_error);
        }
    }

    public void loading(boolean loading) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag is captured by the Runnable, so the visibility reflects the value at
                // call time.
                if (loading) {
                    ViewUtils.visible(mProgressBarView);
                } else {
                    ViewUtils.gone(mProgressBarView);
                }
            }
        });
    }

    @Override
    public void onNetworkWeak() {
        loading(true);
        setLiveStateText(UIUtils.getString(R.string.publish_state_connecting));
        // Example: a first report at 1000 ms sets oldTime. A report at 4000 ms is 3000 ms later,
        // so nothing happens. A report at 6500 ms is 5500 ms later, which exceeds 5000, so the
        // error dialog is requested. Later reports keep requesting it, but the isShowing guard
        // shows it only once.
        long newTime = System.currentTimeMillis();
        if (oldTime == 0) {
            oldTime = newTime;
        } else if ((newTime - oldTime) > 5000) {
            mHandler.sendEmptyMessage(WHAT_PUBLISH_ERROR);
        }
        Flog.printLog("onNetworkWeak");
    }

    //网络恢复
    @Override
    public void onNetworkResume() {
        // Clearing the start time makes the next weak report begin a new five-second window.
        oldTime = 0;
        loading(false);
        setLiveStateText(UIUtils.getString(R.string.publish_state_success));
        Flog.printLog("onNetworkResume");
    }

    @Override
    public void onEncodeIllegalArgumentException(IllegalArgumentException e) {
        Flog.printLog("onEncodeIllegalArgumentException");
    }

    @Override
    public void onRecordPause() {
        Flog.printLog("onRecordPause");
    }

    @Override
    public void onRecordResume() {
        Flog.printLog("onRecordResume");
    }


    @Override
    public void onRecordStarted(String msg) {
        Flog.printLog("onRecordStarted");
    }

    @Override
    public void onRecordFinished(String msg) {
        Flog.printLog("onRecordFinished");
    }

    @Override
    public void onRecordIOException(IOException e) {
        Flog.printLog("onRecordIOException");
    }

    @Override
    public void onRecordIllegalArgumentException(IllegalArgumentException e) {
        Flog.printLog("onRecordIllegalArgumentException");
    }


    @Override
    public void onRtmpConnecting(String msg) {
        loading(true);
        setLiveStateText(UIUtils.getString(R.string.publish_state_connecting));
        Flog.printLog("onRtmpConnecting");
    }

    @Override
    public void onRtmpConnected(String msg) {
        // Records the successful publish with the helper. stopLive later asks the helper, through
        // isPublish, whether to stop the stream or finish.
        mPublisherHelper.publishSuccess();
        loading(false);
        setLiveStateText(UIUtils.getString(R.string.publish_state_success));
        // The beauty filter is applied through mHandler, so the filter switch runs on the
        // handler's thread and not on the callback's.
        mHandler.sendEmptyMessage(WHAT_BEAUTY);
        dismissLoading();
        Flog.printLog("onRtmpConnected");
    }

    @Override
    public void onRtmpVideoStreaming() {
        Flog.printLog("onRtmpVideoStreaming");
    }

    @Override
    public void onRtmpAudioStreaming() {
        Flog.printLog("onRtmpAudioStreaming");
    }

    @Override
    public void onRtmpStopped() {
        setLiveStateText(UIUtils.getString(R.string.publish_state_stop));
        Flog.printLog("onRtmpStopped");
    }

    @Override
    public void onRtmpDisconnected() {
        setLiveStateText(UIUtils.getString(R.string.publish_state_disconnected));
        Flog.printLog("onRtmpDisconnected");
    }

    @Override
    public void onRtmpVideoFpsChanged(double fps) {
        // The fps and bitrate callbacks only log. The values are not used.
        Flog.printLog("onRtmpVideoFpsChanged");
    }

    @Override
    public void onRtmpVideoBitrateChanged(double bitrate) {
        Flog.printLog("onRtmpVideoBitrateChanged");
    }

    @Override
    public void onRtmpAudioBitrateChanged(double bitrate) {
        Flog.printLog("onRtmpAudioBitrateChanged");
    }

    /**
     * Socket, IO, illegal-argument and illegal-state RTMP errors are all handled the same way:
     * error status text plus the shared error dialog.
     */
    @Override
    public void onRtmpSocketException(SocketException e) {
        setLiveStateText(UIUtils.getString(R.string.publish_state_error));
        mHandler.sendEmptyMessage(WHAT_PUBLISH_ERROR);
        Flog.printLog("onRtmpSocketException");
    }

    @Override
    public void onRtmpIOException(IOException e) {
        setLiveStateText(UIUtils.getString(R.string.publish_state_error));
        mHandler.sendEmptyMessage(WHAT_PUBLISH_ERROR);
        Flog.printLog("onRtmpIOException");
    }

    @Override
    public void onRtmpIllegalArgumentException(IllegalArgumentException e) {
        setLiveStateText(UIUtils.getString(R.string.publish_state_error));
        mHandler.sendEmptyMessage(WHAT_PUBLISH_ERROR);
        Flog.printLog("onRtmpIllegalArgumentException");
    }

    @Override
    public void onRtmpIllegalStateException(IllegalStateException e) {
        setLiveStateText(UIUtils.getString(R.string.publish_state_error));
        mHandler.sendEmptyMessage(WHAT_PUBLISH_ERROR);
        Flog.printLog("onRtmpIllegalStateException");
    }
}
