package com.galridex.live.datebase.socket;

import com.fast.library.utils.StringUtils;

import java.util.HashMap;

/**
 * com.galridex.live.datebase.socket
 */

public class SocketType {

    /**
     * Created only on the first successful put, so it stays null until a handler is registered.
     */
    private HashMap<String, SocketMessage> typeMap;

    /**
     * Returns null for an empty type, for any lookup before the first put, or for a type that was
     * never registered.
     */
    public SocketMessage get(String messageType) {

        if (StringUtils.isNotEmpty(messageType)) {

            // typeMap is created lazily on the first put
            if (typeMap != null && typeMap.containsKey(messageType)) {

                return typeMap.get(messageType);
            }
        }

        return null;
    }

    /**
     * Handlers with a null or empty type are ignored. Registering a second handler with the same
     * type replaces the first. Only put is synchronized; get is not.
     */
    public synchronized void put(SocketMessage socketMessage) {

        if (socketMessage != null) {

            if (StringUtils.isNotEmpty(socketMessage.getMessageType())) {

                if (typeMap == null) {

                    typeMap = new HashMap<>();
                }

                typeMap.put(socketMessage.getMessageType(), socketMessage);
            }
        }
    }
}
