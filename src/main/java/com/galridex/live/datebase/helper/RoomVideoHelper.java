/*
 * Plays a stream through a TXLivePlayer bound to the given view and reports playback events to a
 * RoomVideoListener. startPlay stops any current playback, reconfigures the player in init, then
 * starts it. The owner forwards onResume, onStop and onDestroy so the player and the view follow
 * the activity's lifecycle.
 */
package com.galridex.live.datebase.helper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.fast.library.tools.ViewUtils;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.galridex.live.utils.listener.RoomVideoListener;

public class RoomVideoHelper implements ITXLivePlayListener {

    private Activity mActivity;
    private boolean isSign;
    private RoomVideoListener mListener;
    private TXLivePlayer mLivePlayer;
    private TXCloudVideoView videoView;
    private View loadingView;

    public RoomVideoHelper(Activity mActivity, RoomVideoListener mListener, TXCloudVideoView videoView, View loadingView) {
        this.videoView = videoView;
        this.mListener = mListener;
        this.mActivity = mActivity;
        this.loadingView = loadingView;
        mLivePlayer = new TXLivePlayer(mActivity);
    }

    private void init() {
        // With isSign set, the existing player is reused, the loading view is shown and the cache
        // auto-adjusts with both limits at 1. Otherwise a new player is built with auto-adjust off
        // and a fixed cache time of 5.
        if (isSign) {
            mLivePlayer.setPlayerView(videoView);
            videoView.setKeepScreenOn(true);
            mLivePlayer.setRenderMode(0);
            mLivePlayer.setRenderRotation(0);
            mLivePlayer.enableHardwareDecode(false);
            TXLivePlayConfig config = new TXLivePlayConfig();
            config.setAutoAdjustCacheTime(true);
            config.setMaxAutoAdjustCacheTime(1);
            config.setMinAutoAdjustCacheTime(1);
            mLivePlayer.setConfig(config);
            mLivePlayer.setPlayListener(this);
            ViewUtils.visible(loadingView);
        } else {
            // This branch replaces the current player, including the one from the constructor, on
            // every call and sets it up again from scratch.
            mLivePlayer = new TXLivePlayer(mActivity);
            mLivePlayer.setPlayerView(videoView);
            videoView.setKeepScreenOn(true);
            mLivePlayer.setRenderMode(0);
            mLivePlayer.setRenderRotation(0);
            mLivePlayer.setPlayListener(this);
            mLivePlayer.enableHardwareDecode(false);
            TXLivePlayConfig config = new TXLivePlayConfig();
            config.setAutoAdjustCacheTime(false);
            config.setCacheTime(5);
            mLivePlayer.setConfig(config);
        }
    }

    public void onDestroy() {
        // The screen-on flag is cleared before the view is destroyed, and the player is stopped
        // last.
        if (videoView != null) {
            videoView.setKeepScreenOn(false);
            videoView.onDestroy();
        }
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        switch (event) {
            // Each listed event code maps onto one listener call; codes not listed are ignored.
            case 2004:
                if (mListener != null) {
                    mListener.playVideoBegin();
                }
                break;
            case 2006:
            // Both codes end playback as far as the listener is concerned.
            case -2301:
                if (mListener != null) {
                    mListener.playVideoEnd();
                }
                break;
            case 2007: {
                ViewUtils.visible(loadingView);
            }
            break;
            case 2005:
                // Progress and duration are read from the event bundle, which must be non-null for
                // this code.
                int progress = bundle.getInt("EVT_PLAY_PROGRESS");
                int duration = bundle.getInt("EVT_PLAY_DURATION");
                if (mListener != null) {
                    mListener.playVideoProgress(progress, duration);
                }
                break;
            case 2001:
                if (mListener != null) {
                    mListener.playVideoSuccess();
                }
                break;
            default:
                break;
        }
    }

    public void onResume() {
        if (mLivePlayer != null) {
            mLivePlayer.resume();
        }
        if (videoView != null) {
            videoView.onResume();
        }
    }

    public void onStop() {
        if (mLivePlayer != null) {
            // The player is paused rather than stopped, so onResume can continue the same stream.
            mLivePlayer.pause();
        }
        if (videoView != null) {
            videoView.onPause();
        }
    }

    public void startPlay(String url, boolean isLive) {
        if (mLivePlayer != null) {
            // init may replace the player, so the one still playing is stopped first.
            if (mLivePlayer.isPlaying()) {
                stopPlay();
            }
            init();
            // isLive only selects the play type passed to the player; the URL is used unchanged.
            if (isLive) {
                mLivePlayer.startPlay(url, 0);
            } else {
                mLivePlayer.startPlay(url, 3);
            }
        }
    }

    public void stopPlay() {
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
        }
    }

    /**
     * The position is forwarded as given, with no range check here.
     */
    public void videoSeek(int position) {
        if (mLivePlayer != null) {
            mLivePlayer.seek(position);
        }
    }
}
