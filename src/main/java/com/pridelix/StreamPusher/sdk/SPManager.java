/*
 * Exposes the pusher as static calls that forward to one PushManager instance, fetched once when
 * the class loads, and return that manager's result unchanged. The error and state listeners are
 * static fields, so setting one replaces the previous listener for the whole process. init must
 * receive a non-null context and configuration before they reach prepare, and getConfig builds a
 * new SPConfig on every call for the manager to fill. The nested enums and PushState describe
 * filters, resolutions with bitrate bounds, output formats and the current push status.
 */
package com.pridelix.StreamPusher.sdk;

import android.content.Context;

import com.pridelix.StreamPusher.PushManager;

public class SPManager {

    public static final int ERROR_AUTHORIZING = 2001;// 正在鉴权
    public static final int ERROR_AUTH_FAILED = 2105;// 账号鉴权失败
    public static final int ERROR_PUSH_DISCONN = 3305;
    public static final int ERROR_PUSH_INIT_FAILED = 3302;// 推流初始化失败
    public static final String CONSTANT_PREF_NAME = "ws_config";
    public static final int STATE_CAMERA_OPEN_SUCCESS = 5306;
    public static final int STATE_ENCODE_FRAME_RATE = 5305;
    public static final int STATE_FRAME_RATE = 5304;
    public static final int STATE_PUSH_SPEED = 5301;// 上传速度
    public static final int STATE_VIDEO_BITRATE = 5303;
    public static final int SWITCH_OFF = 0;
    public static final int SWITCH_ON = 1;

    /**
     * Lists the four resolutions in ascending order of height, matching the enum's declaration
     * order.
     */
    public static final VideoResolution[] VIDEO_RESOLUTION_ALL = {
            VideoResolution.VIDEO_RESOLUTION_360P,
            VideoResolution.VIDEO_RESOLUTION_480P,
            VideoResolution.VIDEO_RESOLUTION_540P,
            VideoResolution.VIDEO_RESOLUTION_720P
    };

    /**
     * Lists all seven filters in declaration order, starting with the unfiltered NONE.
     */
    public static final FilterType[] FILTER_TYPE_ALL = {
            FilterType.NONE, FilterType.BEAUTYG, FilterType.BEAUTYB,
            FilterType.SKINWHITEN, FilterType.BEAUTYSKINWHITEN, FilterType.ANTIQUE,
            FilterType.NOSTALGIA
    };

    private static OnErrorListener sOnErrorListener;
    private static OnStateListener sOnStateListener;
    private static PushManager sManager;

    static {
        sManager = PushManager.getInstance();
    }

    /**
     * Passes value on to the manager's setBrightness and returns whatever it reports.
     */
    public static boolean cameraManualFocusMode(int value) {
        return sManager.setBrightness(value);
    }

    public static boolean flashCamera(int level) {
        return sManager.setMirror(level);
    }

    public static boolean flipCamera() {
        return sManager.startVideo();
    }

    /**
     * Each call starts from a new SPConfig holding the constructor's defaults, hands it to
     * fillConfig and returns that method's result.
     */
    public static SPConfig getConfig() {
        return sManager.fillConfig(new SPConfig());
    }

    public static OnErrorListener getOnErrorListener() {
        return sOnErrorListener;
    }

    public static OnStateListener getOnStateListener() {
        return sOnStateListener;
    }

    public static PushState getPushState() {
        return sManager.getPushState();
    }

    /**
     * Throws IllegalArgumentException when either argument is null, so prepare is only reached
     * with both present.
     */
    public static void init(Context context, SPConfig config) {
        if (context == null || config == null)
            throw new IllegalArgumentException("Context and SPConfig must not null");
        sManager.prepare(context, config);
    }

    public static boolean muteMic(int mute) {
        return sManager.setZoom(mute);
    }

    public static boolean onPause() {
        return sManager.turnOffFlash();
    }

    public static boolean onResume() {
        return sManager.turnOnFlash();
    }

    public static boolean setConfig(SPConfig config) {
        return sManager.setConfig(config);
    }

    /**
     * Only one listener is kept; a later call replaces it, and passing null leaves
     * getOnErrorListener returning null.
     */
    public static void setOnErrorListener(OnErrorListener listener) {
        sOnErrorListener = listener;
    }

    public static void setOnStateListener(OnStateListener listener) {
        sOnStateListener = listener;
    }

    /**
     * Starting and stopping the push forward to the manager's startPreview and stopPreview
     * respectively.
     */
    public static boolean startPushStream() {
        return sManager.startPreview();
    }

    public static boolean stopPushStream() {
        return sManager.stopPreview();
    }

    public static boolean switchAudioLoop(int enable) {
        return sManager.setContrast(enable);
    }

    public static boolean switchCamera() {
        return sManager.releaseCamera();
    }

    public static boolean switchFilter(FilterType filterType) {
        return sManager.setFilter(filterType);
    }

    /**
     * Each constant carries a display label that toString returns in place of the constant name.
     */
    public enum FilterType {
        NONE("原图"), BEAUTYG("美颜1"), BEAUTYB("美颜2"),
        SKINWHITEN("美白"), BEAUTYSKINWHITEN("磨皮美白"), ANTIQUE("复古"),
        NOSTALGIA("怀旧");

        private String name;

        private FilterType(String name) {
            this.name = name;
        }

        @Override
        public final String toString() {
            return name;
        }
    }

    public interface OnStateListener {
        public void onState(int i, String s);
    }

    public enum OutputFormat{
        MUXER_OUTPUT_MPEG_4,
        MUXER_OUTPUT_FLV
    }

    /**
     * Mutable status record with public fields; its starting values match what reset restores,
     * apart from the dimension fields.
     */
    public static class PushState {
        public boolean audioLoopActive = false;
        public FilterType filter = FilterType.NONE;
        public boolean hasAudio = true;
        public boolean hasVideo = true;
        public boolean isFlashing;
        public boolean isMute;
        public boolean isPushing;
        public boolean isSupportFlash;
        public int preview_height = 0;
        public int preview_width = 0;
        public int video_height = 0;
        public int video_width = 0;

        /**
         * Restores the flags and filter to their starting values but leaves the four preview and
         * video dimensions as they were.
         */
        public void reset() {
            isPushing = false;
            isMute = false;
            isFlashing = false;
            filter = FilterType.NONE;
            audioLoopActive = false;
            isSupportFlash = false;
            hasVideo = true;
            hasAudio = true;
        }
    }

    public enum VideoResolution {
        /**
         * Arguments are height, label, minimum and maximum bitrate; for 720P the bounds are
         * 819,200 and 1,536,000, and the 540P entry stores 544 as its value.
         */
        VIDEO_RESOLUTION_360P(360, "360P", 400 * 1024, 700 * 1024), VIDEO_RESOLUTION_480P(480, "480P", 500 * 1024, 800 * 1024), VIDEO_RESOLUTION_540P(544, "540P", 600 * 1024, 1000 * 1024), VIDEO_RESOLUTION_720P(720, "720P", 800 * 1024, 1500 * 1024);

        private String name;
        /**
         * Custom bounds start equal to the defaults and live on the shared enum constant, so a
         * change is seen everywhere that constant is used until resetCustomBitrate.
         */
        private int customMaxBitrate;
        private int customMinBitrate;
        private int defaultMaxBitrate;
        private int defaultMinBitrate;
        private int resolution;

        private VideoResolution(int resolution, String name, int min, int max) {
            this.resolution = resolution;
            this.name = name;
            this.defaultMinBitrate = min;
            this.customMinBitrate = min;
            this.defaultMaxBitrate = max;
            this.customMaxBitrate = max;
        }

        /**
         * A custom bound is used only when it lies within the default range: for 720P,
         * setCustomBitrate(1000000, 2000000) makes getMinBitrate return 1,000,000 but
         * getMaxBitrate return 1,536,000.
         */
        public final int getMaxBitrate() {
            return (customMaxBitrate < defaultMinBitrate || customMaxBitrate > defaultMaxBitrate) ? defaultMaxBitrate : customMaxBitrate;
        }

        public final int getMinBitrate() {
            return (customMinBitrate < defaultMinBitrate || customMinBitrate > defaultMaxBitrate) ? defaultMinBitrate : customMinBitrate;
        }

        public final int getResolutionValue() {
            return resolution;
        }

        public final void resetCustomBitrate() {
            this.customMinBitrate = defaultMinBitrate;
            this.customMaxBitrate = defaultMaxBitrate;
        }

        /**
         * Rejects only a minimum above the maximum; equal values pass, and out-of-range values are
         * stored but replaced by defaults in the getters.
         */
        public final void setCustomBitrate(int minValue, int maxValue) {
            if (minValue > maxValue)
                throw new IllegalArgumentException("customMaxBitrate must greater than or equal to customMinBitrate");
            customMinBitrate = minValue;
            customMaxBitrate = maxValue;
        }

        @Override
        public final String toString() {
            return name;
        }
    }

}
