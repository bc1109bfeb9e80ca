/*
 * Singleton that turns a queue backlog into a drop level and prunes a frame queue to match it.
 * estimateDropLevel returns 0, 32 or 128 with a hold band between thresholds. dropFrames removes
 * frames from the caller's queue according to the level it is given. frameType 1 is treated as a
 * key frame and 0 as a non-key frame, the same values VideoSwEncoder assigns to its output.
 */
package com.pridelix.StreamPusher.utils;

import com.pridelix.StreamPusher.pool.Frame;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public final class NetworkEstimator
{
  private static NetworkEstimator instance = null;
  private long threshold = 50L;
  private long maxMemory = this.threshold;
  private int dropLevel = 0;
  private List droppedFrames = new ArrayList();
  private boolean keyFrameSeen = false;

  private NetworkEstimator()
  {
    // maxMemory becomes the heap limit in megabytes minus the 50 MB threshold, floored at zero;
    // for example, a 256 MB heap gives 206. The value is only logged.
    long maxBytes = Runtime.getRuntime().maxMemory();
    long maxKilobytes = maxBytes / 1024L;
    this.maxMemory = (maxKilobytes / 1024L);
    this.maxMemory = Math.max(this.maxMemory - this.threshold, 0L);
    Object[] args = new Object[1];
    args[0] = Long.valueOf(this.maxMemory);
    ALog.d("NetworkEstimator", String.format("mMaxMemory: %1$s", args));
  }

  public static synchronized NetworkEstimator getInstance()
  {
    if (instance == null)
      instance = new NetworkEstimator();
    return instance;
  }

  // Between 1000 and 2000 the previous level is kept.
  public final int estimateDropLevel(long backlog)
  {
    // Example: a backlog of 1500 following one of 2500 stays at 32, and the level returns to 0
    // only once the backlog is 1000 or below.
    if (backlog > 20000L)
      this.dropLevel = 128;
    else if (backlog > 2000L)
      this.dropLevel = 32;
    else if (backlog <= 1000L)
      this.dropLevel = 0;
    return this.dropLevel;
  }

  public final void dropFrames(int level, Queue queue)
  {
    if (level >= 128)
    {
      ALog.e("NetworkEstimator", "DROP_ALL");
      queue.clear();
    }
    else if (level >= 64)
    {
      ALog.e("NetworkEstimator", "DROP_ALL_VIDEO");
      this.droppedFrames.clear();
      // Matching frames are collected first and removed afterwards, because removing inside the
      // for-each loop throws ConcurrentModificationException on many Queue implementations.
      for (Frame frame : (Queue<Frame>) queue)
      {
        // Only types 0 and 1 are removed; frames of any other type stay queued.
        if ((frame.frameType != 0) && (frame.frameType != 1))
          continue;
        this.droppedFrames.add(frame);
      }
      for (int m = 0; m < this.droppedFrames.size(); m++)
        queue.remove(this.droppedFrames.get(m));
      this.droppedFrames.size();
    }
    else if (level >= 32)
    {
      ALog.e("NetworkEstimator", "DROP_VIDEO");
      this.droppedFrames.clear();
      for (Frame frame : (Queue<Frame>) queue)
      {
        if (frame == null)
          break;
        // keyFrameSeen is a field that stays set for the singleton's lifetime. Once any key frame
        // has been seen, every later type-0 frame is dropped in this and all later calls, while
        // key frames themselves are kept.
        if (frame.frameType == 1)
        {
          this.keyFrameSeen = true;
          continue;
        }
        if ((frame.frameType == 0) && (this.keyFrameSeen))
          this.droppedFrames.add(frame);
      }
      for (int k = 0; k < this.droppedFrames.size(); k++)
        queue.remove(this.droppedFrames.get(k));
      this.droppedFrames.size();
    }
  }
}
