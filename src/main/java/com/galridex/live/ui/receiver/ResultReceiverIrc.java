/*
 * ResultReceiver that passes each result to a callback that can be swapped at any time, on the
 * Handler given to the constructor.
 */
package com.galridex.live.ui.receiver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.os.ResultReceiver;

@SuppressLint("ParcelCreator")
public class ResultReceiverIrc extends ResultReceiver {

	public interface ResultCallback {
		void onResult(int resultCode, Bundle resultData);
	}

	private ResultCallback callback;

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	public ResultReceiverIrc(Handler handler) {
		super(handler);
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		// Results that arrive before a callback is set are dropped, not queued.
		if (callback != null) {
			callback.onResult(resultCode, resultData);
		}
	}

}
