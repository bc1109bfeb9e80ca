/*
 * Worker thread that runs one Encoder's lifecycle at raised priority: onStart, then encodeFrame in
 * a loop while the encoder's running flag holds, then onStop.
 */
package com.pridelix.StreamPusher;

import android.os.Process;

import com.pridelix.StreamPusher.utils.ALog;

final class EncoderThread extends Thread {
	private Encoder encoder;

	EncoderThread(Encoder source, String name) {
		super(name);
		this.encoder = source;
	}

	public final void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);
		encoder.onStart();
		while (encoder.running) {
			encoder.encodeFrame();
		}
		encoder.onStop();
		ALog.d(encoder.tag, "exiting ..." + this);
	}
}
