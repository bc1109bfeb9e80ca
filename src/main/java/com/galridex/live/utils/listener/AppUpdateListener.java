/*
 * Callback for a choice to install an update by type or cancel.
 */
package com.galridex.live.utils.listener;

public interface AppUpdateListener {

    public void install(String type);

    public void cancel();
}
