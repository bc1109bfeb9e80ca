/*
 * Abstract base with an empty onInit hook, a lock, a volatile ready flag and an event queue. The
 * nested Clock starts with a NaN base time, and the static block creates one Clock when the class
 * is first loaded.
 */
package com.pridelix.StreamPusher;

import android.os.SystemClock;

import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class StreamComponent {
	public static final class Clock {
		public Clock(String desc) {
			synchronized (this) {
				SystemClock.elapsedRealtime();
				baseTime = Double.NaN;
			}
		}

		private double baseTime;
	}

	static {
		new Clock("external");
		SystemClock.elapsedRealtime();
	}

	protected void onInit() {
	}

	private final Object lock = new Object();
	private volatile boolean ready = false;
	private ConcurrentLinkedQueue<Object> events = new ConcurrentLinkedQueue<Object>();

	public StreamComponent() {
	}
}
