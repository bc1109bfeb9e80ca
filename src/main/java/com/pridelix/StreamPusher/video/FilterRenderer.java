/*
 * Draws one camera frame in two stages and returns the id of the texture that holds the result. In
 * renderFrame, ExternalTextureFilter draws the input texture under a copy of the caller's
 * transform matrix. Its output texture id then goes to the optional BaseFilter from FilterFactory,
 * which draws it with fixed vertex and texture-coordinate buffers. setSizes and setFilter push the
 * stored view and frame sizes to both stages and re-initialize the filter. After release, renderer
 * and both buffers are null, so no other method may be called.
 */
package com.pridelix.StreamPusher.video;

import android.content.Context;
import android.opengl.Matrix;

import com.pridelix.StreamPusher.filter.base.BaseFilter;
import com.pridelix.StreamPusher.filter.base.ExternalTextureFilter;
import com.pridelix.StreamPusher.filter.base.Rotation;
import com.pridelix.StreamPusher.filter.base.TextureCoords;
import com.pridelix.StreamPusher.filter.factory.FilterFactory;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class FilterRenderer {
    /**
     * Null when no filter is set or FilterFactory returns null; renderFrame then returns the first
     * stage's texture unchanged.
     */
    private BaseFilter filter;
    private int filterType;
    private ExternalTextureFilter renderer;
    private int viewWidth;
    private int viewHeight;
    private int frameWidth;
    private int frameHeight;
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    
    public FilterRenderer(final VideoConfig videoConfig) {
        this.filter = null;
        this.filterType = 0;
        this.viewWidth = 0;
        this.viewHeight = 0;
        this.frameWidth = 0;
        this.frameHeight = 0;
        this.renderer = new ExternalTextureFilter();
        (this.vertexBuffer = ByteBuffer.allocateDirect(TextureCoords.CUBE_VERTICES.length << 2).order(ByteOrder.nativeOrder()).asFloatBuffer()).put(TextureCoords.CUBE_VERTICES).position(0);
        (this.texCoordBuffer = ByteBuffer.allocateDirect(TextureCoords.TEXTURE_COORDS.length << 2).order(ByteOrder.nativeOrder()).asFloatBuffer()).put(TextureCoords.getTextureCoords(Rotation.NORMAL, false, true)).position(0);
    }
    
    public final int renderFrame(int drawTexture, final boolean flip, final float[] matrix) {
        // Working on a copy leaves the caller's matrix array untouched, even when flip adds
        // transforms.
        final float[] clone = matrix.clone();
        if (flip) {
            // Mirror the texture vertically around its center
            Matrix.translateM(clone, 0, 0.5f, 0.5f, 0.0f);
            Matrix.scaleM(clone, 0, 1.0f, -1.0f, 1.0f);
            Matrix.translateM(clone, 0, -0.5f, -0.5f, 0.0f);
        }
        this.renderer.setTransformMatrix(clone);
        final int drawTexture2 = this.renderer.drawTexture(drawTexture);
        drawTexture = drawTexture2;
        if (this.filter != null) {
            // The filter reads the first stage's output texture and returns the texture it drew
            // into.
            drawTexture = this.filter.draw(drawTexture2, this.vertexBuffer, this.texCoordBuffer);
        }
        return drawTexture;
    }
    
    public final void initRenderer() {
        this.renderer.init();
    }
    
    public final void setSizes(final int viewWidth, final int viewHeight, final int frameWidth, final int frameHeight) {
        // A call with the same four values does nothing, so calling this every frame does not
        // re-initialize the filter.
        if (this.viewWidth != viewWidth || this.viewHeight != viewHeight || this.frameWidth != frameWidth || this.frameHeight != frameHeight) {
            this.viewWidth = viewWidth;
            this.viewHeight = viewHeight;
            this.frameWidth = frameWidth;
            this.frameHeight = frameHeight;
            this.renderer.setFrameSize(this.frameWidth, this.frameHeight);
            if (this.filter != null) {
                // The filter is initialized again before it gets the new sizes.
                this.filter.init();
                this.filter.setViewSize(this.viewWidth, this.viewHeight);
                this.filter.setFrameSize(this.frameWidth, this.frameHeight);
            }
            this.renderer.setViewSize(this.viewWidth, this.viewHeight);
        }
    }
    
    public final void setFilter(final int filterType, final Context context) {
        this.filterType = filterType;
        // The old filter is destroyed before its replacement is created. The new one gets the
        // sizes already stored, which are zero until setSizes has run once.
        if (this.filter != null) {
            this.filter.destroy();
            this.filter = null;
        }
        this.renderer.setFrameSize(this.frameWidth, this.frameHeight);
        this.filter = FilterFactory.createFilter(this.filterType, context);
        if (this.filter != null) {
            this.filter.init();
            this.filter.setViewSize(this.viewWidth, this.viewHeight);
            this.filter.setFrameSize(this.frameWidth, this.frameHeight);
        }
        this.renderer.setViewSize(this.viewWidth, this.viewHeight);
    }
    
    public final int getFilterType() {
        return this.filterType;
    }
    
    /**
     * Only this method is synchronized; the other methods take no lock.
     */
    public final synchronized void release() {
        if (this.renderer != null) {
            this.renderer.destroy();
            this.renderer = null;
        }
        if (this.filter != null) {
            this.filter.destroy();
            this.filter = null;
        }
        if (this.vertexBuffer != null) {
            this.vertexBuffer.clear();
            this.vertexBuffer = null;
        }
        if (this.texCoordBuffer != null) {
            this.texCoordBuffer.clear();
            this.texCoordBuffer = null;
        }
    }
}
