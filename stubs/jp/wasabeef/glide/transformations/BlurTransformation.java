// Stand-in for glide-transformations 2.x BlurTransformation
// (jp.wasabeef.glide.transformations.BlurTransformation), whose Glide 3 version no registry
// serves. It blurs for real: the picture is scaled down by `sampling`, then box-blurred with
// `radius` (a horizontal and a vertical pass, two rounds), as a Glide 3 bitmap transformation.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlurTransformation extends BitmapTransformation {

    private final int mRadius;
    private final int mSampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        super(context);
        mRadius = radius;
        mSampling = sampling;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int scaledWidth = Math.max(1, source.getWidth() / mSampling);
        int scaledHeight = Math.max(1, source.getHeight() / mSampling);

        Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.scale((float) scaledWidth / source.getWidth(), (float) scaledHeight / source.getHeight());
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, 0, 0, paint);

        int[] pixels = new int[scaledWidth * scaledHeight];
        bitmap.getPixels(pixels, 0, scaledWidth, 0, 0, scaledWidth, scaledHeight);
        int[] buffer = new int[pixels.length];
        // Unlike the library's class, which blurs with RenderScript or falls back to a stack blur,
        // this stub runs two rounds of a horizontal box pass into buffer and then a vertical pass
        // back into pixels, so the output can differ slightly from the library's.
        for (int round = 0; round < 2; round++) {
            boxBlur(pixels, buffer, scaledWidth, scaledHeight, mRadius, true);
            boxBlur(buffer, pixels, scaledWidth, scaledHeight, mRadius, false);
        }
        bitmap.setPixels(pixels, 0, scaledWidth, 0, 0, scaledWidth, scaledHeight);
        return bitmap;
    }

    /**
     * One pass of a box blur along rows (horizontal) or columns: each pixel becomes the mean of the
     * 2 * radius + 1 pixels around it on its line, edge pixels repeated past the ends.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * width : line;
            int last = start + (length - 1) * step;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[start + Math.min(Math.max(i, 0), length - 1) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int leaving = in[Math.max(start + (i - radius) * step, start)];
                int entering = in[Math.min(start + (i + radius + 1) * step, last)];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + mRadius + ", sampling=" + mSampling + ")";
    }
}
