/*
 * Holds the settings a push session is built from: credentials, the RTMP target, camera choice and
 * focus mode, audio and video switches, codec and playback modes, resolution, frame rate and
 * bitrate. Most setters return the same instance so calls can be chained, while setAudioPlayMode
 * and setDecoderMode return nothing and end a chain. The constructor is package-private, so
 * instances are created inside this package, as SPManager.getConfig does before handing a fresh
 * one to the push manager to fill.
 */
package com.pridelix.StreamPusher.sdk;

import android.os.Build;

public class SPConfig {

    /**
     * Decoder and encoder modes share the values 0 for hardware and 1 for software, so a mode int
     * alone does not tell which of the two settings it came from.
     */
    public static final int DECODER_MODE_HARD = 0;
    public static final int DECODER_MODE_SOFT = 1;
    public static final int ENCODER_MODE_HARD = 0;
    public static final int ENCODER_MODE_SOFT = 1;
    /**
     * Playback choices stored in audioPlayMode; the constructor always starts with
     * AUDIO_PLAY_AUDIOTRACK.
     */
    public static final int AUDIO_PLAY_AUDIOTRACK = 0;
    public static final int AUDIO_PLAY_OPENSL = 1;
    private static final String TAG = "SPConfig";
    private String appId;
    private String authKey;
    private String rtmpUrl;
    private int cameraId;
    private boolean cameraManualFocusMode = false;
    private int audioSampleRate = 44100;
    private int audioPlayMode;
    private int decoderMode;
    private int encoderMode;
    private boolean hasAudio = true;
    private boolean hasVideo = true;
    /**
     * Public as well as exposed through isAutoBitrate, so a direct write skips setAutoBitrate yet
     * is still returned by the getter; variableFramerate works the same way.
     */
    public boolean autoBitrate = false;
    private SPManager.VideoResolution videoResolution = SPManager.VideoResolution.VIDEO_RESOLUTION_720P;

    private int framerate = 30;
    public boolean variableFramerate = false;

    /**
     * Starts at 1,048,576 bits per second; setVideoBitrate stores whatever value it is given.
     */
    private int videoBitrate = 1024 * 1024;

    private SPSurfaceView surfaceView;


    SPConfig() {
		// Hardware encoding is picked only from API level 16 upward, the level at which the
		// platform's MediaCodec class appeared; older devices start in software mode.
		if (Build.VERSION.SDK_INT < 16)
			encoderMode = ENCODER_MODE_SOFT;
		else
			encoderMode = ENCODER_MODE_HARD;
        decoderMode = DECODER_MODE_SOFT;
        audioPlayMode = AUDIO_PLAY_AUDIOTRACK;
        // Camera index 1 replaces the field's default of 0 at construction.
        cameraId = 1;
        hasAudio = true;
        hasVideo = true;
    }

    public String getAppId() {
        return appId;
    }

    public int getAudioPlayMode() {
        return audioPlayMode;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public String getAuthKey() {
        return authKey;
    }

    public int getCameraId() {
        return cameraId;
    }

    public int getDecoderMode() {
        return decoderMode;
    }

    public int getEncoderMode() {
        return encoderMode;
    }

    public int getFps() {
        return framerate;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public SPSurfaceView getSurfaceView() {
        return surfaceView;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public SPManager.VideoResolution getVideoResolution() {
        return videoResolution;
    }

    public boolean isAutoBitrate() {
        return autoBitrate;
    }

    public boolean isCameraManualFocusMode() {
        return cameraManualFocusMode;
    }

    public boolean isHasAudio() {
        return hasAudio;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public boolean isVarFramerate() {
        return variableFramerate;
    }

    public SPConfig setAppIdAndAuthKey(String appId,String authKey){
        this.appId = appId;
        this.authKey = authKey;
        return this;
    }

    public void setAudioPlayMode(int playMode) {
        audioPlayMode = playMode;
    }

    public SPConfig setAudioSampleRate(int audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
        return this;
    }

    public SPConfig setAutoBitrate(boolean autoBitrate) {
        this.autoBitrate = autoBitrate;
        return this;
    }

    /**
     * 设置相机 ID
     */
    public SPConfig setCameraId(int cameraId) {
        this.cameraId = cameraId;
        return this;
    }

    /**
     * 设置相机手动对焦模式
     */
    public SPConfig setCameraManualFocusMode(boolean cameraManualFocusMode) {
        this.cameraManualFocusMode = cameraManualFocusMode;
        return this;
    }

    /**
     * Returns void, unlike most setters here, so it cannot sit inside a chain.
     */
    public void setDecoderMode(int decoderMode) {
        this.decoderMode = decoderMode;
    }

    public SPConfig setEncoderMode(int encoderMode) {
        this.encoderMode = encoderMode;
        return this;
    }

    /**
     * Clamps into the range 5 to 30 before storing: 60 becomes 30, 0 becomes 5, and 24 is kept as
     * given.
     */
    public SPConfig setFps(int fps) {
        if (fps < 5)
            fps = 5;
        else if (fps > 30)
            fps = 30;
        this.framerate = fps;
        return this;
    }

    public SPConfig setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
        return this;
    }

    public SPConfig setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
        return this;
    }

    public SPConfig setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
        return this;
    }

    public SPConfig setSurfaceView(SPSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        return this;
    }

    public SPConfig setVarFramerate(boolean varFramerate) {
        this.variableFramerate = varFramerate;
        return this;
    }

    public SPConfig setVideoBitrate(int bitrate) {
        videoBitrate = bitrate;
        return this;
    }

    public SPConfig setVideoResolution(SPManager.VideoResolution resolution) {
        videoResolution = resolution;
        return this;
    }
}
