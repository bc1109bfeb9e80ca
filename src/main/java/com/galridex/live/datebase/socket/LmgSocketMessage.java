/*
 * Handles "LMG" messages by passing the body to the OnSocketMessageListener stored in
 * SocketMessageImpl.
 */
package com.galridex.live.datebase.socket;

import com.fast.library.utils.JsonUtils;
import com.fast.library.utils.StringUtils;

/**
 * 把消息 body 交给监听器，没有内容时传 null
 */

public class LmgSocketMessage extends SocketMessageImpl {

    public LmgSocketMessage(OnSocketMessageListener listener) {
        super(listener);
    }

    @Override
    public String getMessageType() {
        return "LMG";
    }

    @Override
    public void handleMessage(String message) {

        // Both an empty raw message and an empty "body" take this path, and the listener still
        // gets a call with null.
        if (StringUtils.isEmpty(message) || StringUtils.isEmpty(JsonUtils.getString(message, "body"))) {

            if (getSocketMessageListener() != null) {

                getSocketMessageListener().handlerMessage(null);
            }

            return;
        }

        // The body is read from the JSON a second time and passed on; no listener means the
        // message is dropped.
        if (getSocketMessageListener() != null) {

            getSocketMessageListener().handlerMessage(JsonUtils.getString(message, "body"));
        }
    }
}
