/*
 * Event payload with a public key and data, plus a lazily created map of named extras.
 */
package com.fast.library.tools;

import java.util.HashMap;

/**
 * EventBus 事件：key 区分事件，data 是数据，put/get 可以附带其它参数
 */
public class EventMessage<T> {

    public T data;
    public String key;
    /**
     * Stays null until the first put. Until then, get returns null for every name, just as it does
     * later for names that were never put.
     */
    private HashMap<String, Object> extras;

    public EventMessage(String key, T data) {
        this.key = key;
        this.data = data;
    }

    public void put(String name, Object value) {
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put(name, value);
    }

    public Object get(String name) {
        return extras == null ? null : extras.get(name);
    }
}
