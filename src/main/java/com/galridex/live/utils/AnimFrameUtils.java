/*
 * Plays a drawable animation-list once by reading its item tags itself and showing one frame at a
 * time on the main thread. Each frame is set on the ImageView and the next step is posted after
 * that frame's duration. onStart runs at the first step and onComplete after the last frame's
 * delay.
 */
package com.galridex.live.utils;

import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

/**
 * 逐帧动画：自己解析 animation-list，一帧一帧加载图片，不像 AnimationDrawable 一次把所有帧都读进内存
 */
public class AnimFrameUtils {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /**
     * 播放 animation-list 资源，只播一遍
     *
     * @param resourceId animation-list 的 drawable 资源
     * @param onStart    第一帧显示时执行
     * @param onComplete 最后一帧播完时执行
     */
    public static void animateRawManuallyFromXML(int resourceId, final ImageView imageView, final Runnable onStart,
                                                 final Runnable onComplete) {
        // Parsing runs on the caller's thread before anything is posted.
        final ArrayList<int[]> frames = loadFrames(imageView, resourceId);
        // With no frames, only onComplete runs; onStart is skipped.
        if (frames.isEmpty()) {
            if (onComplete != null) {
                onComplete.run();
            }
            return;
        }
        // Posting to the main looper keeps setImageResource on the UI thread even when called from
        // elsewhere, and the first frame shows on a later pass of the loop.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            int index = 0;

            @Override
            public void run() {
                // index is 0 only on the first run, so onStart fires once.
                if (index == 0 && onStart != null) {
                    onStart.run();
                }
                if (index >= frames.size()) {
                    if (onComplete != null) {
                        onComplete.run();
                    }
                    return;
                }
                int[] frame = frames.get(index++);
                imageView.setImageResource(frame[0]);
                // Three frames of 100 ms each finish about 300 ms after the first frame, then
                // onComplete runs on the fourth pass.
                handler.postDelayed(this, frame[1]);
            }
        });
    }

    /**
     * 读出每一帧的图片资源id和时长
     */
    private static ArrayList<int[]> loadFrames(ImageView imageView, int resourceId) {
        ArrayList<int[]> frames = new ArrayList<>();
        XmlResourceParser parser = imageView.getResources().getXml(resourceId);
        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    // Items without a drawable give 0 and are skipped; a missing duration gives 0,
                    // so that frame is replaced on the next loop pass.
                    int drawable = parser.getAttributeResourceValue(ANDROID_NS, "drawable", 0);
                    int duration = parser.getAttributeIntValue(ANDROID_NS, "duration", 0);
                    if (drawable != 0) {
                        frames.add(new int[]{drawable, duration});
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // A parse error keeps the frames read so far, so playback can be partial.
            Flog.printError(e);
        } finally {
            parser.close();
        }
        return frames;
    }
}
