/*
 * Base for muxers that pull from bound audio and video encoders on a worker thread. startMuxer
 * creates a MuxerThread, which calls onStart and then calls pump over and over while the volatile
 * running flag is set. stopMuxer clears the flag, then interrupts and joins the thread. bindAudio
 * and bindVideo each bind a source together with its config, and a track counts as ready only when
 * both are non-null. A static microsecond clock starts on its first read.
 */
package com.pridelix.StreamPusher;

import com.pridelix.StreamPusher.audio.AudioConfig;
import com.pridelix.StreamPusher.utils.ALog;
import com.pridelix.StreamPusher.video.VideoConfig;

/*
 * 音视频数据复用器
 * 
 */

public abstract class Muxer {
	protected String name;
	/**
	 * Shared by all muxers; zero means unset, so the first elapsedMicros call sets it.
	 */
	protected static long startNanos = 0;
	protected long bufferSize = (1024 * 10);
	private Thread workerThread = null;
	private String tag = "Muxer";
	public final static synchronized long elapsedMicros() {
		if (startNanos == 0) {
			startNanos = System.nanoTime() / 1000;
		}
		// For example, if the first call happens at 5,000,000 microseconds and a later one at
		// 5,040,000, the later call returns 40000.
		return (System.nanoTime() / 1000 - startNanos);
	}

	protected Muxer(String name) {
		this.name = name;
	}
	/**
	 * MuxerThread reads this on each loop pass; it is volatile so the change made by stopMuxer on
	 * another thread is seen.
	 */
	volatile boolean running = false;
	private final Object lock = new Object();

	protected Encoder.PacketListener outputListener = null;

	protected Encoder videoSource = null;

	protected Encoder audioSource = null;

	protected AudioConfig audioEncoder;
	protected VideoConfig videoEncoder;

	protected boolean videoStarted;
	protected boolean audioStarted;

	public final Muxer bindAudio(Encoder audioSource, AudioConfig config) {
		this.audioSource = audioSource;
		this.audioEncoder = config;
		return this;
	}

	public final Muxer bindVideo(Encoder videoSource, VideoConfig config) {
		this.videoSource = videoSource;
		this.videoEncoder = config;
		return this;
	}

	public final boolean isVideoReady() {
		return (videoSource != null && videoEncoder != null);
	}

	public final boolean isAudioReady() {
		return (audioSource != null && audioEncoder != null);
	}

	protected abstract void pump();

	protected void onStart() {
	}

	protected void onStop() {
	}

	/**
	 * Both the object monitor and lock are held, so start and stop calls run one at a time.
	 */
	public synchronized void startMuxer() {
		ALog.d(tag, "start Muxer...");
		synchronized (lock) {
			// Repeat starts are ignored while a worker thread exists.
			if (workerThread != null) return;
			running = true;
			// 开启复用线程
			workerThread = new MuxerThread(this, tag);
			workerThread.start();
		}
		ALog.d(tag, "start Muxer done...");
	}

	public synchronized void stopMuxer() {
		ALog.d(tag, "stop Muxer ... ");
		synchronized (lock) {
			if (workerThread != null) {
				running = false;
				workerThread.interrupt();
				boolean interrupted = false;
				// Waits until the thread ends; if a join was interrupted, the caller's interrupt
				// flag is restored afterwards.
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
				workerThread = null;
			}
		}
		ALog.d(tag, "stop Muxer done ...");
	}

}
