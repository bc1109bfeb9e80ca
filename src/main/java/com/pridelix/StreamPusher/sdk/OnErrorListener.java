package com.pridelix.StreamPusher.sdk;

/**
 * Receives the SDK's error codes (see the ERROR_ constants in SPManager) with a description.
 * Called on the SDK's event threads, not on the main thread.
 */
public interface OnErrorListener {
    public void onError(int code, String msg);
}
