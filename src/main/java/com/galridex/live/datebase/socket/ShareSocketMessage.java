/*
 * Handles "CTB" messages, but only those whose ctype is "SHARE". For those it adds a notice to the
 * room chat that a user shared the room.
 */
package com.galridex.live.datebase.socket;

import com.fast.library.utils.JsonUtils;
import com.fast.library.utils.StringUtils;
import com.galridex.live.ui.multi.adapter.RoomChatAdapter;

/**
 * com.galridex.live.datebase.socket
 * 分享房间
 */

public class ShareSocketMessage implements SocketMessage {

    private RoomChatAdapter mAdapter;

    public ShareSocketMessage(RoomChatAdapter adapter) {

        mAdapter = adapter;
    }

    @Override
    public String getMessageType() {
        return "CTB";
    }

    @Override
    public void handleMessage(String message) {

        if (mAdapter != null) {

            // Other CTB subtypes are ignored, as are all CTB messages when no adapter was given.
            if (StringUtils.isEquals(JsonUtils.getString(message, "ctype"), "SHARE")) {

                String userName = JsonUtils.getString(message, "username");
                long userId = JsonUtils.getLong(message, "userid");
                int level = JsonUtils.getInt(message, "level");

                mAdapter.addShareMessae(level, userId, userName);
            }
        }
    }
}
