package com.pridelix.StreamPusher.rtc;

/**
 * Callbacks from a capturer to whoever consumes its frames.
 */
public final class CaptureListeners {

    private CaptureListeners() {
    }

    public interface CaptureListener {
        /**
         * A camera frame is ready in the OES texture textureId; transform maps its coordinates.
         */
        public void onFrameCaptured(int width, int height, int stride, float[] transform, int textureId);

        public void onByteBufferFrameCaptured();

        public void onCapturerStarted(boolean success);
    }
}
