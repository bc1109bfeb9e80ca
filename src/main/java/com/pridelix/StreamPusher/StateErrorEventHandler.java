/*
 * Passes every event's id and message to the SDK error listener when one is set. Ids 2001 and 2105
 * take the same path as all others, and the manager argument is not stored.
 */
package com.pridelix.StreamPusher;

import com.pridelix.StreamPusher.event.BaseEvent;
import com.pridelix.StreamPusher.event.EventHandler2;
import com.pridelix.StreamPusher.sdk.OnErrorListener;
import com.pridelix.StreamPusher.sdk.SPManager;

final class StateErrorEventHandler extends EventHandler2 {
	StateErrorEventHandler(PushManager manager) {

	}

	@Override
	public final void onEvent(BaseEvent event) {
		OnErrorListener errorListener = SPManager.getOnErrorListener();
		switch (event.id) {

		case 2001:
			if (errorListener != null) {
				errorListener.onError(event.id, event.message);
			}
			break;
		case 2105:
			if (errorListener != null) {
				errorListener.onError(event.id, event.message);
			}
			break;
		default:
			if (errorListener != null) {
				errorListener.onError(event.id, event.message);
			}
			break;
		}
	}
}
