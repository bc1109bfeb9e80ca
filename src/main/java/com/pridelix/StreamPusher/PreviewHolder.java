/*
 * Holds a preview mode number and the PreviewCallback that receives frames, and swaps that
 * callback under a private lock. The lifecycle, rotation, fps, bitrate and focus hooks are empty
 * here. The nested CameraProxy interface reports whether the preview is ready and its size.
 */
package com.pridelix.StreamPusher;

import android.graphics.Rect;

import com.pridelix.StreamPusher.pool.Frame;
import com.pridelix.StreamPusher.sdk.SPSurfaceView;

public class PreviewHolder {
	private int mode = 0;
	protected PreviewCallback encoder = null;
	private Object lock = new Object();

	public static interface CameraProxy {
		public void onPreviewReady(boolean ready);

		public void onPreviewSize(Rect size);
	}

	public final int getMode() {
		return mode;
	}

	public void setEncoder(PreviewCallback encoder) {
		synchronized (lock) {
			if (encoder != null) {
				boolean enabled = encoder.enabled;
			}
			// A null callback is accepted and clears the current one.
			this.encoder = encoder;
		}
	}

	/**
	 * Returns this so that calls can be chained.
	 */
	public PreviewHolder setMode(int mode) {
		this.mode = mode;
		return this;
	}

	public void attachSurface(SPSurfaceView view) {
	}

	public synchronized void onResume() {
	}

	public synchronized void onFrameRotated(int degree) {
	}

	public synchronized void onPause() {
	}

	public synchronized void onFpsChanged(int fps) {
	}

	public synchronized void onRelease() {
	}

	public synchronized void onBitrateChanged(int bitrate) {
	}

	public synchronized void setManualFocus(int mode) {
	}

	public static abstract class PreviewCallback {
		/**
		 * Each new callback starts out not enabled.
		 */
		public boolean enabled = false;

		public abstract void onFrame(Frame buf);
	}
}
