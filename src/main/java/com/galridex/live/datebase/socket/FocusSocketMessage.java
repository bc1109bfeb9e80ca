package com.galridex.live.datebase.socket;

import com.fast.library.utils.h;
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

        // Nothing is parsed when no adapter is attached, so the follow notice is dropped.
        if (mAdapter != null) {
            String userName = h.d(message, "username");
            long userId = h.g(message, "userid");

            int level = h.e(message, "level");

            // The adapter takes level first, then id and name.
            mAdapter.addFocusMessage(level, userId, userName);
        }
    }

}
