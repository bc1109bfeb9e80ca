/*
 * Handles "BD" messages, the normal chat lines, by parsing each one and adding it to the room
 * chat.
 */
package com.galridex.live.datebase.socket;

import com.galridex.live.pojo.RoomMessageInfo;
import com.galridex.live.ui.multi.adapter.RoomChatAdapter;
import com.galridex.live.ui.multi.item.RoomChatInfo;

public class NormalChatMessage implements SocketMessage {

    private RoomChatAdapter mAdapter;

    public NormalChatMessage(RoomChatAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public String getMessageType() {
        return "BD";
    }

    @Override
    public void handleMessage(String message) {
        // The message is parsed only when there is an adapter to receive it.
        if (mAdapter != null) {

            final RoomMessageInfo messageInfo = new RoomMessageInfo().toBean(message);

            // A null parse result is skipped. Otherwise RoomChatInfo.create converts it into a
            // chat item.
            if (messageInfo != null) {

                mAdapter.addChatMessage(RoomChatInfo.create(messageInfo));
            }
        }
    }
}
