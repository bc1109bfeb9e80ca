/*
 * Wraps a PassthroughFilter together with its own vertex and texture-coordinate buffers so that a
 * texture can be drawn through it. The constructor fills direct, native-order float buffers from
 * TextureCoords. setFlipped rewrites the texture coordinates in place, setSize forwards changed
 * sizes to the filter, and onDraw hands the texture id and both buffers to drawFrame. release
 * destroys the filter and drops the buffers, after which the other methods cannot be used.
 */
package com.pridelix.StreamPusher.video;

import com.pridelix.StreamPusher.filter.base.PassthroughFilter;
import com.pridelix.StreamPusher.filter.base.Rotation;
import com.pridelix.StreamPusher.filter.base.TextureCoords;
import com.pridelix.StreamPusher.utils.ALog;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class VideoMagicFilter
{
  private FloatBuffer vertexBuffer;
  private FloatBuffer textureBuffer;
  private PassthroughFilter magicFilter;
  private int width = 0;
  private int height = 0;
  private int viewportWidth = 0;
  private int viewportHeight = 0;

  public VideoMagicFilter(VideoConfig videoConfig)
  {
    this.magicFilter = new PassthroughFilter();
    float[] vertices = TextureCoords.CUBE_VERTICES;
    int vertexBytes = TextureCoords.CUBE_VERTICES.length * 4;
    // Each float takes four bytes, and a direct buffer in native byte order can be passed to
    // native graphics calls. After put, the position is rewound to 0 so readers start at the first
    // coordinate.
    this.vertexBuffer = ByteBuffer.allocateDirect(vertexBytes).order(ByteOrder.nativeOrder()).asFloatBuffer();
    ((Buffer) this.vertexBuffer.put(vertices)).position(0);
    float[] textureCoords = TextureCoords.getTextureCoords(Rotation.NORMAL, false, true);
    // The capacity comes from TEXTURE_COORDS, so any array from getTextureCoords must be no longer
    // than that or put overflows; setFlipped relies on the same limit.
    int textureBytes = TextureCoords.TEXTURE_COORDS.length * 4;
    this.textureBuffer = ByteBuffer.allocateDirect(textureBytes).order(ByteOrder.nativeOrder()).asFloatBuffer();
    ((Buffer) this.textureBuffer.put(textureCoords)).position(0);
  }

  public final void draw()
  {
    this.magicFilter.draw();
  }

  public final void setFlipped(boolean flipped)
  {
    if (flipped)
    {
      // Only the second argument differs from the constructor's call, and the new coordinates
      // overwrite the existing buffer, so nothing is reallocated.
      float[] flippedCoords = TextureCoords.getTextureCoords(Rotation.NORMAL, true, true);
      ((Buffer) this.textureBuffer.put(flippedCoords)).position(0);
    }
    else
    {
      float[] normalCoords = TextureCoords.getTextureCoords(Rotation.NORMAL, false, true);
      ((Buffer) this.textureBuffer.put(normalCoords)).position(0);
    }
  }

  public final void onDraw(int textureId)
  {
    this.magicFilter.drawFrame(textureId, this.vertexBuffer, this.textureBuffer);
  }

  public final void setSize(int width, int height, int viewportWidth, int viewportHeight)
  {
    // The filter is reconfigured only when one of the four values changes, so calling this on
    // every frame costs little.
    if ((this.width != width) || (this.height != height) || (this.viewportWidth != viewportWidth) || (this.viewportHeight != viewportHeight))
    {
      ALog.e("VideoMagicFilter", "width = " + width + " , height " + height);
      this.width = width;
      this.height = height;
      this.viewportWidth = viewportWidth;
      this.viewportHeight = viewportHeight;
      this.magicFilter.setViewportSize(this.viewportWidth, this.viewportHeight);
      this.magicFilter.setFrameSize(this.width, this.height);
    }
  }

  /**
   * Synchronization and the null checks make a second call do nothing; draw, onDraw or setSize
   * after release would dereference a null filter or buffer.
   */
  public final synchronized void release()
  {
    if (this.magicFilter != null)
    {
      this.magicFilter.destroy();
      this.magicFilter = null;
    }
    if (this.vertexBuffer != null)
    {
      ((Buffer) this.vertexBuffer).clear();
      this.vertexBuffer = null;
    }
    if (this.textureBuffer != null)
    {
      ((Buffer) this.textureBuffer).clear();
      this.textureBuffer = null;
    }
  }
}
