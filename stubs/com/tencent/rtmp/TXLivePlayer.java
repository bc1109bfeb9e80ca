// Stand-in for the Tencent LiteAV live/VOD player (com.tencent.rtmp.TXLivePlayer), a player whose
// served builds carry ARM-only native code this host can't run. It decodes and draws nothing:
// startPlay reports "connected" (2001) and "play begins" (2004) to the listener on the main thread,
// as the player does once a stream starts; stopPlay stops it and drops events not yet delivered.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    private static final int PLAY_EVT_CONNECT_SUCC = 2001;
    private static final int PLAY_EVT_PLAY_BEGIN = 2004;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener mListener;
    private boolean mPlaying;
    private boolean mPaused;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setRenderMode(int mode) {
    }

    public void setRenderRotation(int rotation) {
    }

    public boolean enableHardwareDecode(boolean enable) {
        return true;
    }

    public void setConfig(TXLivePlayConfig config) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        mListener = listener;
    }

    /**
     * @return 0 when playing starts, -1 for an empty url
     */
    public int startPlay(String playUrl, int playType) {
        if (TextUtils.isEmpty(playUrl)) {
            return -1;
        }
        mPlaying = true;
        mPaused = false;
        report(PLAY_EVT_CONNECT_SUCC, "connected to the stream server");
        report(PLAY_EVT_PLAY_BEGIN, "play begins");
        return 0;
    }

    public int stopPlay(boolean isNeedClearLastImg) {
        mPlaying = false;
        mMainHandler.removeCallbacksAndMessages(null);
        return 0;
    }

    public void pause() {
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
    }

    public boolean isPlaying() {
        return mPlaying && !mPaused;
    }

    public int seek(int time) {
        return mPlaying ? 0 : -1;
    }

    private void report(final int event, String msg) {
        final Bundle param = new Bundle();
        param.putString("EVT_MSG", msg);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPlaying && mListener != null) {
                    mListener.onPlayEvent(event, param);
                }
            }
        });
    }
}
