/*
 * Both socket callbacks have empty bodies, so they do nothing unless overridden.
 */
package com.galridex.live.ui.adapter;

/**
 * 功能描述：WebSocket通讯适配器
 */
public class WebSocketAdapter {

    public void onSocketConnected() {

    }

    public void onError(String errorMsg) {
    }
}
