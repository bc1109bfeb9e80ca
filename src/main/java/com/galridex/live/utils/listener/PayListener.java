/*
 * Callbacks for a payment's start, its finish, and its success or failure.
 */
package com.galridex.live.utils.listener;

public interface PayListener {
    public void payStart();
    public void payFinish();

    public void paySuccess();
    public void payFail();
}
