/*
 * Feeds preview frames to VideoHwEncoder by appending them to its frameQueue, which encodeFrame
 * drains.
 */
package com.pridelix.StreamPusher.video;

import android.util.Log;

import com.pridelix.StreamPusher.PreviewHolder;
import com.pridelix.StreamPusher.pool.Frame;

final class VideoFrameSink extends PreviewHolder.PreviewCallback
{
    private VideoHwEncoder encoder;
    
    VideoFrameSink(final VideoHwEncoder encoder) {
        super();
        this.encoder = encoder;
    }
    
    @Override
    public final void onFrame(final Frame frame) {
        // Keep the queue short by releasing the oldest waiting frame
        if (this.encoder.frameQueue.size() > 1) {
            Log.e("VideoHwEncoder", "Drop yuv frame !");
            ((Frame)this.encoder.frameQueue.poll()).release();
        }
        // With this sink as the only producer, the queue holds at most two frames after this
        // offer.
        this.encoder.frameQueue.offer(frame);
    }
}
