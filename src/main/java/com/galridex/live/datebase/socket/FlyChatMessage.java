/*
 * Handles "FLY" messages by turning each one into a barrage item that scrolls across the room
 * view.
 */
package com.galridex.live.datebase.socket;

import com.galridex.live.pojo.BarragePojo;
import com.galridex.live.pojo.RoomMessageInfo;
import com.galridex.live.widget.barrage.Barrage;

public class FlyChatMessage implements SocketMessage {

    public Barrage mBarrage;

    public FlyChatMessage(Barrage barrage) {
        mBarrage = barrage;
    }

    @Override
    public String getMessageType() {
        return "FLY";
    }

    @Override
    public void handleMessage(String message) {
        // The whole message JSON is parsed into a RoomMessageInfo, then wrapped in a BarragePojo
        // for the Barrage passed at construction.
        RoomMessageInfo messageInfo = new RoomMessageInfo().toBean(message);
        mBarrage.addBarrage(new BarragePojo(messageInfo));
    }
}
