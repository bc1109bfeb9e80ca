/*
 * Handles "DISCONNECT" by writing a debug line into the room chat.
 */
package com.galridex.live.datebase.socket;

import com.galridex.live.datebase.config.XxDebug;
import com.galridex.live.ui.multi.adapter.RoomChatAdapter;

/**
 * com.galridex.live.datebase.socket
 * 连接断开
 */

public class DisConnectSocketMessage implements SocketMessage {

    private RoomChatAdapter mAdapter;

    public DisConnectSocketMessage(RoomChatAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public String getMessageType() {
        return "DISCONNECT";
    }

    @Override
    public void handleMessage(String message) {

        // The log line is written only when an adapter was supplied and XxDebug.isOpenRoomLog() is
        // on, so production rooms see nothing.
        if (mAdapter != null) {

            if (XxDebug.isOpenRoomLog()) {

                mAdapter.addLog("socket已经断开");
            }
        }
    }
}
