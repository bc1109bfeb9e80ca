package com.pridelix.StreamPusher.video;

import java.util.Arrays;

/**
 * I420 helpers for the byte-buffer encoders. An I420 frame is the full-size Y plane followed by
 * the quarter-size U and V planes. NV12 and NV21 keep the Y plane and interleave the chroma: U
 * first for NV12, V first for NV21.
 */
final class YuvConvertor {

    private YuvConvertor() {
    }

    /**
     * A black I420 frame (Y 16, U and V 128) of pixelCount pixels, used to probe the encoders for
     * SPS and PPS.
     */
    static byte[] createFrame(int pixelCount) {
        byte[] frame = new byte[pixelCount * 3 / 2];
        Arrays.fill(frame, 0, pixelCount, (byte) 16);
        Arrays.fill(frame, pixelCount, frame.length, (byte) 128);
        return frame;
    }

    static void convertI420ToNV12(byte[] src, byte[] dst, int width, int height) {
        interleaveChroma(src, dst, width, height, false);
    }

    static void convertI420ToNV21(byte[] src, byte[] dst, int width, int height) {
        interleaveChroma(src, dst, width, height, true);
    }

    private static void interleaveChroma(byte[] src, byte[] dst, int width, int height, boolean vFirst) {
        int ySize = width * height;
        int chromaSize = ySize / 4;
        System.arraycopy(src, 0, dst, 0, ySize);
        int uStart = ySize;
        int vStart = ySize + chromaSize;
        for (int i = 0; i < chromaSize; i++) {
            byte u = src[uStart + i];
            byte v = src[vStart + i];
            dst[ySize + 2 * i] = vFirst ? v : u;
            dst[ySize + 2 * i + 1] = vFirst ? u : v;
        }
    }
}
