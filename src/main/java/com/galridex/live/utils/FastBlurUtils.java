/*
 * Downloads an image, shrinks it by SCALE and blurs it with BLUR_TIMES rounds of separable box
 * blur, returning a new mutable bitmap or null if the download fails.
 */
package com.galridex.live.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

/**
 * 图片模糊：下载图片，缩小后做均值模糊，用作个人中心的背景
 */
public class FastBlurUtils {

    /**
     * 先缩小的倍数，缩小后模糊更快、效果更明显
     */
    private static final int SCALE = 8;

    /**
     * 均值模糊的次数，三次接近高斯模糊
     */
    private static final int BLUR_TIMES = 3;

    /**
     * 下载并模糊图片，会阻塞，不能在主线程调用；下载失败返回null
     */
    public static Bitmap blurBitmap(Context context, String imageUrl, int radius) {
        Bitmap source;
        try {
            // get() blocks until the download finishes; this is why the method must run off the
            // main thread.
            source = Glide.with(context).load(imageUrl).asBitmap()
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
        } catch (Exception e) {
            Flog.printError(e);
            return null;
        }
        if (source == null) {
            return null;
        }
        // An 800x600 image becomes 100x75; max(1, ...) keeps images smaller than 8px at least one
        // pixel wide.
        int width = Math.max(1, source.getWidth() / SCALE);
        int height = Math.max(1, source.getHeight() / SCALE);
        // The copy is mutable ARGB_8888, which setPixels in blur() needs.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        return blur(bitmap, radius);
    }

    private static Bitmap blur(Bitmap bitmap, int radius) {
        // A radius of 0 or less returns the scaled image unblurred.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < BLUR_TIMES; i++) {
            // 横向模糊结果转置写入temp，再对temp横向模糊(即原图纵向)并转置回来
            boxBlur(pixels, temp, w, h, radius);
            boxBlur(temp, pixels, h, w, radius);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 每一行取前后 radius 个像素的平均值，结果转置写到 out
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius) {
        // Radius 2 averages 5 pixels.
        int div = radius * 2 + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                // The first window clamps indices to the row, so the left-edge pixel counts
                // radius+1 times.
                int p = in[row + Math.min(Math.max(i, 0), w - 1)];
                // An unsigned shift keeps alpha in 0..255 for pixels whose alpha makes the int
                // negative.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                // Writing to x*h+y stores column-major, that is, the transpose.
                out[x * h + y] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                // 窗口右移一个像素：加上新进入的，减去移出的
                int pIn = in[row + Math.min(x + radius + 1, w - 1)];
                int pOut = in[row + Math.max(x - radius, 0)];
                a += (pIn >>> 24) - (pOut >>> 24);
                r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }
}
