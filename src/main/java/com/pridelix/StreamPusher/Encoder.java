/*
 * Base for encoders that each run a loop on their own worker thread. startEncoding creates an
 * EncoderThread, which calls onStart, then calls encodeFrame over and over while the volatile
 * running flag is set, then calls onStop. stopEncoding clears the flag, interrupts the thread and
 * waits for it to end. Listeners and the preview are set through chained setters. A static clock
 * shared by all encoders gives the time elapsed since its first read after a reset.
 */
package com.pridelix.StreamPusher;

import com.pridelix.StreamPusher.event.BaseEvent;
import com.pridelix.StreamPusher.event.ErrorReporter;
import com.pridelix.StreamPusher.pool.Frame;
import com.pridelix.StreamPusher.utils.ALog;

/*
 * 编码器
 * 
 */
public abstract class Encoder {
	protected String tag = "Encoder";
	protected PacketListener outputListener;
	protected PacketListener inputListener;

	protected double progress = 0;
	protected boolean enabled = true;
	protected boolean paused = false;

	private Thread workerThread = null;
	protected PreviewHolder preview = null;
	protected String name = "Encoder";
	private final Object lock = new Object();
	/**
	 * EncoderThread reads this on each pass of its loop; it is volatile so that a stop made from
	 * another thread is seen there.
	 */
	volatile boolean running = false;
	protected static boolean initialized = false;

	public static interface PacketListener {
		public void onFrame(Frame pkt);
	}

	public static void markInitialized() {
		initialized = true;
	}

	/**
	 * Shared by every Encoder; zero means unset, so the next elapsedSeconds call starts the clock
	 * from the current time.
	 */
	private static long startTimeMicros = 0;

	public static void resetStartTime() {
		startTimeMicros = 0;
	}

	/**
	 * Milliseconds elapsed since the first call after a reset
	 */
	public synchronized final static long elapsedSeconds() {
		if (startTimeMicros == 0) {
			startTimeMicros = System.nanoTime() / 1000;
		}
		// Microseconds since the start, divided by 1000; for example, 2,500,000 microseconds after
		// the start yields 2500.
		return (System.nanoTime() / 1000 - startTimeMicros) / 1000;
	}

	public final synchronized Encoder setOutputListener(PacketListener listener) {
		this.outputListener = listener;
		return this;
	}

	public final synchronized Encoder setPreview(PreviewHolder preview) {
		this.preview = preview;
		return this;
	}

	public final void setPaused(boolean flag) {
		this.paused = flag;
	}

	/**
	 * Lets us do any one-time initialization the encoder might need
	 *
	 * @return true for success
	 */
	public abstract boolean prepare();

	public final synchronized Encoder setInputListener(PacketListener listener) {
		this.inputListener = listener;
		return this;
	}

	/**
	 * Run inside the encoder thread before looping starts
	 */
	protected void onStart() {

	}

	/**
	 * Run inside the encoder thread after looping ends
	 */
	protected void onStop() {

	}

	public void startEncoding() {
		ALog.d(tag, "start ..." + this);
		synchronized (lock) {
			// A second start while a worker exists is ignored, so each encoder has at most one
			// thread.
			if (workerThread != null) return;
			enabled = true;
			running = true;
			workerThread = new EncoderThread(this, name);
			workerThread.start();
		}
		ALog.d(tag, "start done " + this);
	}

	public void stopEncoding() {
		ALog.d(tag, "stop ... " + this);
		synchronized (lock) {
			if (workerThread != null) {
				running = false;
				workerThread.interrupt();
				boolean interrupted = false;
				// join is retried until the thread is dead; if the caller is interrupted during
				// the wait, that is remembered and restored at the end instead of abandoning the
				// stop.
				while (workerThread.isAlive()) {
					try {
						workerThread.join();
					} catch (InterruptedException e) {
						interrupted = true;
					}
				}
				if (interrupted) {
					Thread.currentThread().interrupt();
				}
				// Clearing the reference lets a later startEncoding create a fresh thread.
				workerThread = null;
			}
		}
		ALog.d(tag, "stop done " + this);
	}

	/**
	 * Construct or grab a frame, do our thing, then return
	 */
	protected abstract void encodeFrame();

	protected void onBitrateChange(int bitrate) {
		// Reports the new bitrate as event 5303 with the value as message text, which
		// StateEventHandler passes on to the state listener.
		BaseEvent event = ErrorReporter.create(5303);
		event.message = String.valueOf(bitrate);
		event.post();
	}

}
