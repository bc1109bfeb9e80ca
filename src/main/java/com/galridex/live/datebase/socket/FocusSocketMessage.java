/*
 * Handles "FOCUS" messages, which announce that a user has followed the room, by adding a follow
 * notice to the chat.
 */
package com.galridex.live.datebase.socket;

import com.fast.library.utils.JsonUtils;
import com.galridex.live.ui.multi.adapter.RoomChatAdapter;

/**
 * 关注房间
 */

public class FocusSocketMessage implements SocketMessage {

    private RoomChatAdapter mAdapter;

    public FocusSocketMessage(RoomChatAdapter adapter) {

        mAdapter = adapter;
    }

    @Override
    public String getMessageType() {

        return "FOCUS";
    }

    @Override
    public void handleMessage(String message) {

        // Without an adapter the message is ignored. Otherwise username, userid as a long, and
        // level are read and handed on unchanged.
        if (mAdapter != null) {
            String userName = JsonUtils.getString(message, "username");
            long userId = JsonUtils.getLong(message, "userid");

            int level = JsonUtils.getInt(message, "level");

            mAdapter.addFocusMessage(level, userId, userName);
        }
    }

}
