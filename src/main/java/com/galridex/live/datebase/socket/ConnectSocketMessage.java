/*
 * Handles "CONNECT" by writing a debug line into the room chat when room logging is enabled.
 */
package com.galridex.live.datebase.socket;

import com.galridex.live.datebase.config.XxDebug;
import com.galridex.live.ui.multi.adapter.RoomChatAdapter;

/**
 * 连接成功
 */

public class ConnectSocketMessage implements SocketMessage {

    private RoomChatAdapter mAdapter;

    public ConnectSocketMessage(RoomChatAdapter adapter) {

        mAdapter = adapter;
    }

    @Override
    public String getMessageType() {
        return "CONNECT";
    }

    @Override
    public void handleMessage(String message) {

        // Nothing is logged when the adapter is null or when XxDebug.isOpenRoomLog() returns
        // false.
        if (mAdapter != null) {

            if (XxDebug.isOpenRoomLog()) {

                mAdapter.addLog("socket已经连接");
            }
        }
    }
}
