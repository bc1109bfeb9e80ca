/*
 * Copies streaming options from an SPConfig into public fields and offers static helpers for the
 * camera and GLES 2.0 work around it. These compile shader programs, create textures and direct
 * float buffers, turn a touch point into a camera focus area, choose a preview size near the
 * display's aspect ratio, find a storage directory and write big-endian shorts. The helpers share
 * no state, and the GL ones need a current GLES context on the calling thread.
 */
package com.pridelix.StreamPusher.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.pridelix.StreamPusher.PreviewSize;
import com.pridelix.StreamPusher.sdk.SPConfig;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.pridelix.StreamPusher.sdk.SPSurfaceView;
import com.pridelix.StreamPusher.utils.ALog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class StreamSettings {
    public String rtmpUrl;//rtmp推流地址
    public SPSurfaceView surfaceView;
    public SPManager.VideoResolution videoResolution;//视频分辨率
    public int fps;//视频帧率
    public boolean varFramerate;//是否使用可变帧率
    public int videoBitrate;//视频码率
    public int encoderMode;//视频编码模式
    public int decoderMode;//视频解码模式
    public int audioPlayMode;//音频播放模式
    public int cameraId;//摄像头id
    public boolean hasAudio = true;//是否有音频
    public boolean hasVideo = true;//是否有视频
    public int audioSampleRate = 44100;//音频采样率
    public int audioChannels = 1;//音频通道
    public String authKey;//鉴权key
    public String appId;//appId
    /**
     * Bytes of 16-bit PCM per second: sample rate times channels, shifted left by 4 (times 16
     * bits) and divided by 8, so 44100 Hz mono gives 88200.
     */
    public int audioBytesPerSecond = (audioSampleRate * audioChannels << 4) / 8;
    public boolean manualFocusMode = false;
    public boolean enabled = false;

    public StreamSettings(SPConfig config){
        rtmpUrl = config.getRtmpUrl();
        surfaceView = config.getSurfaceView();
        manualFocusMode = config.isCameraManualFocusMode();
        videoResolution = config.getVideoResolution();
        fps = config.getFps();
        varFramerate = config.isVarFramerate();
        videoBitrate = config.getVideoBitrate();
        encoderMode = config.getEncoderMode();
        decoderMode = config.getDecoderMode();
        audioPlayMode = config.getAudioPlayMode();
        cameraId = config.getCameraId();
        hasAudio = config.isHasAudio();
        hasVideo = config.isHasVideo();
        audioSampleRate = config.getAudioSampleRate();
        // Recomputed because the field initializer ran with the default rate; audioChannels is not
        // taken from config and stays 1.
        audioBytesPerSecond = (audioSampleRate * audioChannels << 4) / 8;
        appId = config.getAppId();
        authKey = config.getAuthKey();
    }

    private static int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }

        if (x < min) {
            return min;
        }

        return x;
    }

    /**
     * Returns the compiled shader handle, or 0 after logging the driver's info log when
     * compilation fails.
     */
    private static int loadShader(String shaderCode, int type) {
        int retval = 0;
        int[] compiled = new int[1];

        // Create the shader object
        int iShader = GLES20.glCreateShader(type);

        // Load the shader source
        GLES20.glShaderSource(iShader, shaderCode);

        // Compile the shader
        GLES20.glCompileShader(iShader);

        // Check the compile status
        GLES20.glGetShaderiv(iShader, GLES20.GL_COMPILE_STATUS,
                compiled, 0);
        if(compiled[0] == 0) {
            Log.e("Load Shader Failed", "Compilation\n" + GLES20.glGetShaderInfoLog(iShader));
        } else {
            retval = iShader;
        }
        return retval;
    }

    /**
     * Helper function to compile and link a program.
     *
     * @return A handle to the program, or 0 on failure.
     */

    public static int loadProgram(String vertexShaderCode, String fragmentShaderCode) {

        // Returns 0 if either shader fails to compile or linking fails, deleting the GL objects
        // already created on that path; on success returns the linked program handle.
        int retval = 0;

        // Vertex shader
        int iVShader = loadShader(vertexShaderCode, GLES20.GL_VERTEX_SHADER);

        if(iVShader == 0) {
            Log.d("Load Program", "Vertex Shader Failed");
            return 0;
        }

        // Fragment shader
        int iFShader = loadShader(fragmentShaderCode, GLES20.GL_FRAGMENT_SHADER);

        if(iFShader == 0) {
            Log.d("Load Program", "Fragment Shader Failed");
            GLES20.glDeleteShader(iVShader);
            return 0;
        }

        // Create the program object
        int iProgId = GLES20.glCreateProgram();

        // Attach the vertex shader to the program.
        GLES20.glAttachShader(iProgId, iVShader);

        // Attach the fragment shader to the program.
        GLES20.glAttachShader(iProgId, iFShader);

        // Link the two shaders together into a program
        GLES20.glLinkProgram(iProgId);

        // Check the link status
        int[] linked = new int[1];

        GLES20.glGetProgramiv(iProgId, GLES20.GL_LINK_STATUS,linked, 0);

        if (linked[0] <= 0) {
            Log.d("Load Program", "Linking Failed");
            GLES20.glDeleteProgram(iProgId);
            GLES20.glDeleteShader(iVShader);
            GLES20.glDeleteShader(iFShader);
            return 0;
        }

        // Free up no longer needed shader resources
        GLES20.glDeleteShader(iVShader);

        GLES20.glDeleteShader(iFShader);

        retval = iProgId;

        return retval;
    }

    /**
     * Maps x and y, expected in 0..1, to a 200x200 focus area in the -1000..1000 camera coordinate
     * space, rotated for the current display rotation; x = y = 0.5 gives a square from -100 to 100
     * before rotation.
     */
    public static Rect getTouchFocusRect(Context context, float x, float y, float focusAreaFactor) {
        int focusAreaSize = 200;
        // The center is clamped to -900..900 so the square stays inside -1000..1000; x = 0.99 maps
        // to 980, is clamped to 900 and gives 800..1000.
        int areaCenterX = clamp((int) (2000 * x - 1000), -1000 + focusAreaSize / 2, 1000 - focusAreaSize / 2);

        int areaCenterY = clamp((int) (2000 * y - 1000), -1000 + focusAreaSize / 2, 1000 - focusAreaSize / 2);

        RectF rectF = new RectF(areaCenterX - focusAreaSize / 2, areaCenterY - focusAreaSize / 2,
                areaCenterX + focusAreaSize / 2, areaCenterY + focusAreaSize / 2);
        Matrix matrix = new Matrix();

        WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = manager.getDefaultDisplay().getRotation();

        int degree;
        switch (rotation) {
            case Surface.ROTATION_0:
            default:
                degree = 270;
                break;
            case Surface.ROTATION_90:
                degree = 0;
                break;
            case Surface.ROTATION_180:
                degree = 90;
                break;
            case Surface.ROTATION_270:
                degree = 180;
                break;
        }
        matrix.postRotate(degree);

        // Rotation is about the origin, so for these multiples of 90 degrees mapRect leaves a
        // 200x200 square that is still inside -1000..1000.
        matrix.mapRect(rectF);

        Rect rect = new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right),
                Math.round(rectF.bottom));

        return rect;
    }

    /**
     * Returns a preview size whose width/height ratio is near the display's long-to-short side
     * ratio, preferring sizes at least heightLimit tall; returns null when context is null or no
     * size exists.
     */
    public static PreviewSize getBestPreviewSize(Context context, Camera.Parameters parameters, int heightLimit) {
        if (context == null) {
            return null;
        }

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float fRealAspectRatio = 0f;
        if (displayMetrics.heightPixels > displayMetrics.widthPixels) {
            fRealAspectRatio = displayMetrics.heightPixels / ((float)displayMetrics.widthPixels);
        } else {
            fRealAspectRatio = displayMetrics.widthPixels / ((float)displayMetrics.heightPixels);
        }

        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        Iterator<Camera.Size> iterator = supportedPreviewSizes.iterator();

        Map<PreviewSize, Float> previewSizeMap = new HashMap<>();
        while (iterator.hasNext()) {
            Camera.Size size = iterator.next();
            // Sizes shorter than heightLimit are skipped; each kept size maps to its width/height
            // ratio, for example 1280x720 to about 1.778.
            if (size.height >= heightLimit) {
                previewSizeMap.put(new PreviewSize(size.width, size.height), size.width / (float) size.height);
            }
        }

        // Entries are visited in AspectRatioComparator order, and the TreeMap keeps only one entry
        // for keys that comparator ranks as equal.
        TreeMap<PreviewSize, Float> sortedMap = new TreeMap<>(new AspectRatioComparator(previewSizeMap));
        sortedMap.putAll(previewSizeMap);

        Map.Entry<PreviewSize, Float> suitableEntry = null;
        // Starting from the first entry, each later entry at or below the screen ratio becomes the
        // pick if its ratio differs, so repeated ratios keep the earliest size. The first ratio
        // above the screen ratio ends the scan, keeping the closer of the two, with ties going to
        // the current pick. With screen 1.778 and ratios 1.333, 1.5, 1.8, the pick moves to 1.5
        // and then to 1.8, since 0.022 is below 0.278.
        for (Map.Entry<PreviewSize, Float> entry : sortedMap.entrySet()) {
            if (suitableEntry == null) {
                suitableEntry = entry;
                continue;
            }

            float preGap = entry.getValue() - fRealAspectRatio;
            if (preGap > 0) {
                // first ratio above the screen's: keep whichever of the two is closer
                float midPre = Math.abs(suitableEntry.getValue() - fRealAspectRatio);
                float midNext = Math.abs(entry.getValue() - fRealAspectRatio);
                if (midPre <= midNext) {
                    break;
                } else {
                    suitableEntry = entry;
                    break;
                }
            } else if (!entry.getValue().equals(suitableEntry.getValue())) {
                suitableEntry = entry;
            }
        }

        // 没有满足高度下限的分辨率时，改用全部支持的分辨率
        if (suitableEntry == null) {
            // Reached only when no size passed the height filter, leaving both maps empty; all
            // supported sizes are then added and the last entry in comparator order is taken.
            for (Camera.Size size : supportedPreviewSizes) {
                previewSizeMap.put(new PreviewSize(size.width, size.height), size.width / (float) size.height);
            }
            sortedMap.putAll(previewSizeMap);

            suitableEntry = sortedMap.lastEntry();
        }

        if (suitableEntry == null) {
            ALog.e("CameraUtils", " not found Suitable Resolution !");
            return null;
        }

        ALog.i("CameraUtils", "Suitable Resolution : " + suitableEntry.getKey());

        return suitableEntry.getKey();
    }


    /**
     * Uses the app's external files directory when external storage is mounted or not removable,
     * otherwise the app's internal data directory; returns null for a null context or when no path
     * is found.
     */
    public static File getStorageDir(Context context) {
        File storageDir = null;
        if (context == null) {
            return null;
        }
        String path = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File filesDir = context.getExternalFilesDir(null);
            path = filesDir != null ? filesDir.getPath() : null;
        } else {
            path = null;
        }
        if (path == null) {
            path = context.getApplicationInfo().dataDir; // fallback to internal storage if sdcard unavailable
        }
        if (path != null) {
            storageDir = new File(path);
        }
        return storageDir;
    }

    /**
     * GLES20 vertex calls read direct buffers in native byte order; for example, 8 coordinates
     * take 32 bytes.
     */
    public static FloatBuffer createFloatBuffer(float[] coords) {
        // Allocate a direct ByteBuffer, using 4 bytes per float, and copy coords into it.
        ByteBuffer bb = ByteBuffer.allocateDirect(coords.length * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        fb.put(coords);
        // put leaves the position at the end, so it is reset to 0 or GL would start reading past
        // the data.
        fb.position(0);
        return fb;
    }

    /**
     * Writes the low 16 bits of val big-endian, high byte first: 0x1234 writes 0x12 then 0x34, and
     * any higher bits are dropped.
     */
    public static void writeShort(OutputStream out, int val) throws IOException {
        out.write((byte) (val >>> 8));
        out.write((byte) val);
    }

    /**
     * Throws on the first pending GL error, naming op and the numeric code; because the loop body
     * throws, at most one error is read per call.
     */
    public static void checkGlError(String op) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(op + ": GLES20 error: " + error);
        }
    }

    /**
     * Generates one texture name, binds it to GL_TEXTURE_2D and leaves it bound, uploads bmp as
     * level 0 and returns the one-element array holding the name. Linear filtering without
     * mipmaps, plus edge clamping, keeps a single-level texture complete in GLES 2.0, including
     * non-power-of-two bitmaps.
     */
    public static int[] createTexture(Bitmap bmp, int textureId, boolean _isStabilize) {

        int[] mTextureHandle = new int[1];

        GLES20.glGenTextures(1, mTextureHandle, 0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureHandle[0]);

        int iFilter = GLES20.GL_LINEAR;

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, iFilter);

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, iFilter);

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);

        return mTextureHandle;
    }
}
