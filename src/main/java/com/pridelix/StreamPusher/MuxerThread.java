/*
 * Worker thread that runs a Muxer at raised priority. It calls onStart once, then calls pump over
 * and over until the running flag is cleared, and calls no onStop when the loop ends.
 */
package com.pridelix.StreamPusher;

import android.os.Process;

import com.pridelix.StreamPusher.utils.ALog;

final class MuxerThread extends Thread {
	private Muxer muxer;

	MuxerThread(Muxer muxer, String name) {
		super(name);
		this.muxer = muxer;
	}

	public final void run() {
		ALog.d("Muxer", "start Muxer Thread ..." + this);
		Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);
		muxer.onStart();
		while (muxer.running) {
			muxer.pump();
		}
		ALog.d("Muxer", "exiting Muxer Thread ..." + this);
	}
}
