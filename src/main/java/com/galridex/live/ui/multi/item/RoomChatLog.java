/*
 * Debug entry for the room chat list; RoomChatAdapter.addLog fills a fixed title and the log text.
 */
package com.galridex.live.ui.multi.item;

import com.fast.library.adapter.multi.MultiItem;

/**
 * RoomChatAdapter
 */
public class RoomChatLog implements MultiItem {
    public String title;
    public String desc;
}
