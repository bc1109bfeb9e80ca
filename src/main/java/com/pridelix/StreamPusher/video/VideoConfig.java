/*
 * Holds the capture and encoding parameters shared by the video classes. The no-argument
 * constructor gives fixed defaults with a zero frame size. The other constructor derives height
 * from the chosen resolution and width from the screen's aspect ratio, and copies the other values
 * from StreamSettings. VideoHwEncoder.prepare later stores the stream's SPS and PPS here, and
 * VideoHwEncoder.onBitrateChange overwrites bitrate.
 */
package com.pridelix.StreamPusher.video;

import android.content.Context;
import android.util.DisplayMetrics;

import com.pridelix.StreamPusher.settings.StreamSettings;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.pridelix.StreamPusher.utils.ALog;

public final class VideoConfig
{
    public SPManager.VideoResolution resolution;
    public int defaultWidth;
    public int defaultHeight;
    public int width;
    public int height;
    public int frameRate;
    public boolean mirror;
    public int bitrate;
    public int rotation;
    public int cameraFacing;
    public boolean hardwareEncode;
    public boolean flip;
    /**
     * Written by VideoHwEncoder.prepare without their leading 4-byte start code; null until then.
     */
    public byte[] pps;
    public byte[] sps;
    
    /**
     * width and height stay 0 here, and flip, pps and sps keep Java defaults.
     */
    public VideoConfig() {
        this.resolution = SPManager.VideoResolution.VIDEO_RESOLUTION_540P;
        this.defaultWidth = 0;
        this.defaultHeight = 0;
        this.width = this.defaultWidth;
        this.height = this.defaultHeight;
        this.frameRate = 15;
        this.mirror = false;
        this.bitrate = 1048576;
        this.rotation = 90;
        this.cameraFacing = 0;
        this.hardwareEncode = false;
    }
    
    public VideoConfig(final Context context, final StreamSettings streamSettings) {
        this.resolution = SPManager.VideoResolution.VIDEO_RESOLUTION_540P;
        this.defaultWidth = 0;
        this.defaultHeight = 0;
        this.width = this.defaultWidth;
        this.height = this.defaultHeight;
        this.frameRate = 15;
        this.mirror = false;
        this.bitrate = 1048576;
        this.rotation = 90;
        this.cameraFacing = 0;
        this.hardwareEncode = false;
        // Every field was reset to a default above and is now overwritten; rotation ends at 0
        // rather than 90.
        this.resolution = streamSettings.videoResolution;
        this.height = streamSettings.videoResolution.getResolutionValue();
        final int height = this.height;
        int width;
        // Without a context no ratio can be measured, so width is 0 and the fallback below is
        // skipped.
        if (context == null) {
            width = 0;
        }
        else {
            final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            float n;
            // The long side is always divided by the short side, so n is at least 1 in either
            // orientation. For example, 1080x1920 gives 1.778 and 768x1024 gives 1.333; a square
            // screen gives 1.0, which falls to the 4:3 table.
            if (displayMetrics.heightPixels > displayMetrics.widthPixels) {
                n = (float) displayMetrics.heightPixels / displayMetrics.widthPixels;
            }
            else {
                n = (float) displayMetrics.widthPixels / displayMetrics.heightPixels;
            }
            ALog.i("CameraUtils", "getCerrectWidth ratio is :" + n);
            // Pick a 16:9 or 4:3 width, whichever is closer to the screen's aspect ratio
            if (Math.abs(n - 1.778) < Math.abs(n - 1.333)) {
                // Traced: with n = 1.778 the distances are 0 and 0.445, so this table applies and
                // a height of 720 gets width 1280.
                switch (height) {
                    case 720: {
                        width = 1280;
                        break;
                    }
                    case 544: {
                        width = 960;
                        break;
                    }
                    case 480: {
                        width = 848;
                        break;
                    }
                    case 360: {
                        width = 640;
                        break;
                    }
                    // Any other height yields -1, which sends the computation to the ratio-based
                    // fallback.
                    default: {
                        width = -1;
                        break;
                    }
                }
            }
            else {
                switch (height) {
                    case 720: {
                        width = 960;
                        break;
                    }
                    case 544: {
                        width = 720;
                        break;
                    }
                    case 480: {
                        width = 640;
                        break;
                    }
                    case 360: {
                        width = 480;
                        break;
                    }
                    default: {
                        width = -1;
                        break;
                    }
                }
            }
            if (width > 0) {
                ALog.i("CameraUtils", "getCerrectWidth retquest is :" + height + " ,return :" + width);
            }
            else {
                // Fallback: width = long side * height / short side in integer math, then rounded
                // down to a multiple of 8. Traced: 1920x1080 with height 600 gives 1152000 / 1080
                // = 1066, and 1066 >> 3 << 3 = 1064.
                int n2;
                if (displayMetrics.heightPixels > displayMetrics.widthPixels) {
                    n2 = displayMetrics.heightPixels * height / displayMetrics.widthPixels;
                }
                else {
                    n2 = displayMetrics.widthPixels * height / displayMetrics.heightPixels;
                }
                // Round down to a multiple of 8
                width = n2 >> 3 << 3;
                ALog.i("CameraUtils", "getCerrectWidth retquest is :" + height + " ,return :" + width);
            }
        }
        this.width = width;
        // The size before PushManager turns it for portrait: the camera captures at this size.
        this.defaultWidth = this.width;
        this.defaultHeight = this.height;
        this.frameRate = streamSettings.fps;
        this.mirror = streamSettings.varFramerate;
        this.bitrate = streamSettings.videoBitrate;
        this.rotation = 0;
        this.cameraFacing = streamSettings.cameraId;
        this.flip = streamSettings.manualFocusMode;
        final int encoderMode = streamSettings.encoderMode;
        this.hardwareEncode = streamSettings.enabled;
    }
}
