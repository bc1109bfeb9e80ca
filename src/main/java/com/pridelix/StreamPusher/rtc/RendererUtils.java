package com.pridelix.StreamPusher.rtc;

import android.opengl.Matrix;

/**
 * Types shared by the preview renderer and its users.
 */
public final class RendererUtils {

    private RendererUtils() {
    }

    /**
     * Callbacks from the preview renderer's GL thread.
     */
    public interface SurfaceListener {
        /**
         * Called for each camera frame before it is shown: returns the texture to show (the
         * filtered one). mirror says whether the view shows the picture mirrored.
         */
        public int onSurfaceTextureCreated(int width, int height, boolean mirror);

        /**
         * Called after the frame is shown, so it can be passed on to the encoder.
         */
        public void onRenderRequested();

        public void onSurfaceCreated();

        public void onSurfaceDestroyed();
    }

    public enum ScalingType {
        SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED
    }

    /**
     * Both matrices applied in turn: first the camera's texture transform, then the surface's.
     * Column-major 4x4, as android.opengl.Matrix uses.
     */
    public static float[] adjustMatrix(float[] textureTransform, float[] surfaceTransform) {
        float[] result = new float[16];
        Matrix.multiplyMM(result, 0, surfaceTransform, 0, textureTransform, 0);
        return result;
    }
}
