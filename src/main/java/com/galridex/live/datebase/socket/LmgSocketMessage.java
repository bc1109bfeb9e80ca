package com.galridex.live.datebase.socket;

import com.fast.library.utils.h;
import com.fast.library.utils.r;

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

        // A failing message or a failing body both lead to a null callback, so listeners must
        // accept null.
        if (r.a(message) || r.a(h.d(message, "body"))) {

            if (getSocketMessageListener() != null) {

                getSocketMessageListener().handlerMessage(null);
            }

            return;
        }

        // With no listener set, the message is ignored.
        if (getSocketMessageListener() != null) {

            getSocketMessageListener().handlerMessage(h.d(message, "body"));
        }
    }
}
