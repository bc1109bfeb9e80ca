/*
 * Forwards each event it receives to the SDK error listener as an id and a message, and drops the
 * event when no listener is registered; the manager argument is not kept.
 */
package com.pridelix.StreamPusher;

import com.pridelix.StreamPusher.event.BaseEvent;
import com.pridelix.StreamPusher.event.EventHandler2;
import com.pridelix.StreamPusher.sdk.OnErrorListener;
import com.pridelix.StreamPusher.sdk.SPManager;

final class ErrorEventHandler extends EventHandler2 {
	ErrorEventHandler(PushManager manager) {

	}

	@Override
	public final void onEvent(BaseEvent event) {
		OnErrorListener listener = SPManager.getOnErrorListener();
		if (listener != null) {
			listener.onError(event.id, event.message);
		}
	}
}
